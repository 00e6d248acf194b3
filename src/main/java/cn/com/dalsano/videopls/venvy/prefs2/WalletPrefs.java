/*
 * Stores wallet JSON strings in a private preferences file, keyed by a hash code the caller
 * supplies.
 */
package cn.com.dalsano.videopls.venvy.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

public class WalletPrefs {

    /**
     * Saving under a hash code that is already stored replaces the earlier JSON.
     */
    public static void saveWallet(Context context, String hashCode, String json) {
        String SPKEY = "VenvyLiveWallet";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.putString(hashCode, json);
        editor.commit();
    }

    public static boolean hasWallet(Context context, String hashCode) {
        String SPKEY = "VenvyLiveWallet";
        return context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).contains(hashCode);
    }

    /**
     * Returns "" when nothing is stored under the hash code. Use hasWallet to tell an absent entry
     * from a stored empty string.
     */
    public static String getWallet(Context context, String hashCode) {
        String SPKEY = "VenvyLiveWallet";
        return context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).getString(hashCode, "");
    }


}
