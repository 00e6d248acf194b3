/*
 * Writes boolean flags and vote strings into two separate private preference files, one for each
 * name constant.
 */
package cn.com.dalsano.videopls.venvy.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoFlagPrefs {
	private static final String REFS_VIDEO_NAME = "venvyvideo++";
	private static final String REFS_VOTE_NAME = "Video++ManguoVote";

	public static void putFlag(Context context,String key,boolean value ){
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences sp = context.getSharedPreferences(REFS_VIDEO_NAME, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putVoteString(Context context,String key,String value){
		SharedPreferences sp = context.getSharedPreferences(REFS_VOTE_NAME, 0);
		// commit blocks until the write finishes, so this does disk work on the calling thread.
		sp.edit().putString(key, value).commit();
	}

}
