/*
 * Stores boolean switches in a private shared preferences file of their own, kept apart from the
 * other preference classes.
 */
package cn.com.dalsano.videopls.venvy.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SwitchPrefs {
	private static final String REFS_SWITCH_NAME = "venvylivevideo++";

	public static void putSwitch(Context context,String key,boolean value){
		SharedPreferences sp = context.getSharedPreferences(REFS_SWITCH_NAME, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		// commit writes to disk before returning, so the change is stored by the time this method
		// ends.
		editor.commit();
	}

	/**
	 * defValue is returned when the key was never stored.
	 */
	public static boolean getSwitch(Context context,String key,boolean defValue){
		SharedPreferences sp = context.getSharedPreferences(REFS_SWITCH_NAME, 0);
		return sp.getBoolean(key,defValue);
	}
}
