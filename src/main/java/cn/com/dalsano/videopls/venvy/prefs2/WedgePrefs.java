/*
 * Stores integer wedge values in one private preferences file. It supports single reads and
 * writes, batch removal of named keys and a full clear.
 */
package cn.com.dalsano.videopls.venvy.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

public class WedgePrefs {


    /**
     * Returns defV when the key is absent.
     */
    public static int getWedgeInt(Context mContext, String key, int defV) {
        String key_name = "Wedgelivevideo++";
        return mContext.getSharedPreferences(key_name, Context.MODE_PRIVATE).getInt(key, defV);
    }

    /**
     * The third argument is the value written under key.
     */
    public static void saveWedgeInt(Context mContext, String key, int defV) {
        String key_name = "Wedgelivevideo++";
        SharedPreferences.Editor editor = mContext.getSharedPreferences(key_name, Context.MODE_PRIVATE).edit();
        editor.putInt(key, defV);
        editor.commit();
    }

    /**
     * A null varargs array does nothing. Otherwise all listed keys are removed in a single commit,
     * and keys that are not present are ignored.
     */
    public static void removeWedgeKeys(Context context, String... keys) {
        if (keys != null) {
            String key_name = "Wedgelivevideo++";
            SharedPreferences.Editor editor = context.getSharedPreferences(key_name, Context.MODE_PRIVATE).edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.commit();
        }
    }

    /**
     * Drops every wedge value, so later getWedgeInt calls return their defaults.
     */
    public static void clearWedge(Context context) {
        String key_name = "Wedgelivevideo++";
        SharedPreferences.Editor editor = context.getSharedPreferences(key_name, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }


}
