/*
 * Records vote state in three private preference files: video vote flags, live vote flags, and the
 * chosen item for each tracking id. Flags are only ever set to true, so once a key is marked as
 * voted it reads true for as long as the stored data exists.
 */
package cn.com.dalsano.videopls.venvy.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class VotePrefs {
	private static final String REFS_CAI_NAME = "VenvyVideoMgVote++";

	private static final String REFS_LIVE_VOTE_NAME = "VenvyLivePandaVote++";

	private static final String REFS_VOTE_ITEM_NAME = "VenvyVideoMgVoteItem++";

	public static void putVoteFlag(Context context,String key ){
		SharedPreferences sp = context.getSharedPreferences(REFS_CAI_NAME, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, true);
		editor.commit();
	}

	public static boolean isVideoVoted(Context context,String key){
		SharedPreferences sp = context.getSharedPreferences(REFS_CAI_NAME, 0);
		return sp.getBoolean(key, false);
	}

	/**
	 * Any failure while reading preferences, such as a null context, reads as not voted.
	 */
	public static boolean isLiveVoted(Context context,String key){
		try {
			SharedPreferences sp = context.getSharedPreferences(REFS_LIVE_VOTE_NAME, 0);
			return sp.getBoolean(key, false);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Failures are swallowed, so the flag can stay unset without any error reaching the caller.
	 */
	public static void setLiveVoted(Context context,String key){
		try {
			SharedPreferences sp = context.getSharedPreferences(REFS_LIVE_VOTE_NAME, 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, true);
			editor.commit();
		} catch (Exception e) {
		}
	}

	public static void saveVoteItem(Context context,String trackingId,String voteItem){
		SharedPreferences sp = context.getSharedPreferences(REFS_VOTE_ITEM_NAME, 0);
		sp.edit().putString(trackingId, voteItem).commit();
	}

	/**
	 * Returns an empty string, not null, when nothing was saved for the tracking id.
	 */
	public static String getVoteItem(Context context,String trackingId){
		SharedPreferences sp = context.getSharedPreferences(REFS_VOTE_ITEM_NAME, 0);
		return sp.getString(trackingId, "");
	}
}
