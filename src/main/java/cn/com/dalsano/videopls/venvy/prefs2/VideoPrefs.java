/*
 * Groups several small stores, each in its own private preferences file. One file holds the token
 * plus general strings and booleans. Separate files hold the net, cache and display counters, the
 * wedge counts, and a stat file that this class only clears. Each counter follows read, add one,
 * write, and each of these writes commits before returning.
 */
package cn.com.dalsano.videopls.venvy.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoPrefs {

    public static void saveToken(Context context, String value) {
        String SPKEY = "venvylivevideo++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.putString("VenvyVideoToken", value);
        editor.commit();
    }

    /**
     * Returns "" when no token has been saved.
     */
    public static String getToken(Context context) {
        String SPKEY = "venvylivevideo++";
        return context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).getString("VenvyVideoToken", "");
    }

    /**
     * Reads any string from the same file as the token, so passing the token key returns the
     * token.
     */
    public static String getString2(Context context, String name, String def) {
        String SPKEY = "venvylivevideo++";
        return context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).getString(name, def);

    }

    /**
     * Delegates to saveString, so this write also uses apply instead of commit.
     */
    public static void saveStringValue(Context context, String name, String value) {
        saveString(context, name, value);
    }

    /**
     * Returns the given value when the key is absent from the file.
     */
    public static boolean getBoolean2(Context context, String key, boolean value) {
        String SPKEY = "venvylivevideo++";
        return context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).getBoolean(key, value);
    }

    /**
     * apply updates memory at once and writes to disk in the background. A read right after sees
     * the new value, but unlike the commit used elsewhere here, the method returns before the disk
     * write finishes.
     */
    public static void saveString(Context context, String key, String value) {
        String SPKEY = "venvylivevideo++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Uses the same file as the token and strings, so a key names one entry whether it is read as
     * a string or as a boolean.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        String SPKEY = "venvylivevideo++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Counts start from 0, so a key not yet stored becomes 1 after the first call, and a stored 4
     * becomes 5.
     */
    public static void incrementNetCount(Context context, String key) {
        String SPKEY = "netlivevideo++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        int count = getNetCount(context, key, 0);
        count++;
        editor.putInt(key, count);
        editor.commit();
    }

    /**
     * Sets the count to 4, not 0, so the next incrementNetCount stores 5.
     */
    public static void resetNetCount(Context context, String key) {
        String SPKEY = "netlivevideo++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.putInt(key, 4);
        editor.commit();
    }

    /**
     * defVlue is returned only when the key is missing from the net counter file.
     */
    public static int getNetCount(Context context, String key, int defVlue) {
        String SPKEY = "netlivevideo++";
        return context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).getInt(key, defVlue);
    }

    /**
     * Clears every net counter, not just one key.
     */
    public static void clearNetCount(Context context) {
        String SPKEY = "netlivevideo++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Overwrites instead of adding, so the stored value becomes exactly count.
     */
    public static void saveWedgeCount(Context context, String key, int count) {
        String SPKEY = "WedgeCountlivevideo++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.putInt(key, count);
        editor.commit();
    }

    /**
     * Empties the whole stat file in one commit.
     */
    public static void clearStat(Context context) {
        String SPKEY = "Statlivevideo++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Uses the same read, add one, write scheme as incrementNetCount, on the cache file, so an
     * absent key becomes 1.
     */
    public static void incrementCache(Context context, String key) {
        String SPKEY = "Cachelivevideo++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        int count = getCacheCount(context, key, 0);
        count++;
        editor.putInt(key, count);
        editor.commit();
    }

    public static int getCacheCount(Context context, String key, int defVlue) {
        String SPKEY = "Cachelivevideo++";
        return context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).getInt(key, defVlue);
    }

    /**
     * Clears every cache counter at once.
     */
    public static void clearCache(Context context) {
        String SPKEY = "Cachelivevideo++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }


    /**
     * An absent key becomes 1, and a key at 2 becomes 3.
     */
    public static void incrementDisplayCount(Context context, String key) {
        String SPKEY = "displayCountVideo++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        int count = getDisplayCount(context, key, 0);
        count++;
        editor.putInt(key, count);
        editor.commit();
    }

    /**
     * After the key is removed, getDisplayCount returns its default again and the next increment
     * starts from 1.
     */
    public static void removeDisplayCount(Context context, String key) {
        String SPKEY = "displayCountVideo++";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }


    /**
     * Reads only the display counter file, so it never sees keys stored by the net or cache
     * counters.
     */
    public static int getDisplayCount(Context context, String key, int defVlue) {
        String SPKEY = "displayCountVideo++";
        return context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).getInt(key, defVlue);
    }
}
