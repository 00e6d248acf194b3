/*
 * Stores one long time difference under a fixed key in its own private preferences file.
 */
package cn.com.dalsano.videopls.venvy.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

public class TimeDiffPrefs {

    public static void saveTimeDiff(Context context, long value) {
        String SPKEY = "VenvyLiveDateDiff++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.putLong("venvyDiffTime", value);
        editor.commit();
    }

    /**
     * Returns 0 until saveTimeDiff has run, and callers cannot tell that apart from a stored
     * difference of zero.
     */
    public static long getTimeDiff(Context context) {
        String SPKEY = "VenvyLiveDateDiff++";
        return context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).getLong("venvyDiffTime", 0);
    }
}
