/*
 * Stores the current user's id and name as two string entries in one private preferences file. The
 * two entries are written separately but read together.
 */
package cn.com.dalsano.videopls.venvy.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    public static void saveUserId(Context context, String value) {
        String SPKEY = "VenvyLiveUser++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.putString("VenvyLiveUerId", value);
        editor.commit();
    }

    /**
     * Returns a two-element array with the id at index 0 and the name at index 1, each "" when it
     * has not been saved.
     */
    public static String[] getUser(Context context) {
        String SPKEY = "VenvyLiveUser++";
        SharedPreferences preferences = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE);
        String userId = preferences.getString("VenvyLiveUerId", "");
        String userName = preferences.getString("VenvyLiveUerName","");
        return new String[]{userId,userName};
    }

    /**
     * The name is written independently of the id, so a name can be stored while no id is.
     */
    public static void saveUserName(Context context, String value) {
        String SPKEY = "VenvyLiveUser++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.putString("VenvyLiveUerName", value);
        editor.commit();
    }

    /**
     * Removes both entries in a single commit, so the id and the name are cleared together.
     */
    public static void clearUser(Context context, String userId) {
        String SPKEY = "VenvyLiveUser++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.remove("VenvyLiveUerId");
        editor.remove("VenvyLiveUerName");
        editor.commit();
    }

    /**
     * Takes the raw key, such as the id key written by saveUserId, and checks only the user file.
     */
    public static boolean hasUser(Context context, String key) {
        String SPKEY = "VenvyLiveUser++";
        return context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).contains(key);
    }
}
