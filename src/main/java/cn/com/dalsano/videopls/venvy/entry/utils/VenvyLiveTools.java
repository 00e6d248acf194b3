/*
 * Static entry points for SDK housekeeping: wiping cached tag data, switching debug log writing on
 * or off through DebugConfig, and setting the AppLog tag.
 */
package cn.com.dalsano.videopls.venvy.entry.utils;

import android.content.Context;

import cn.com.sdk.common.utils.AppLog;
import cn.com.common.lib.util.DebugConfig;
import cn.com.dalsano.videopls.venvy.storage.LiveDirs;
import cn.com.dalsano.videopls.venvy.storage.WedgeCache;
import cn.com.dalsano.videopls.venvy.prefs2.WedgePrefs;

public class VenvyLiveTools {
    /**
     * Clears the tag cache, then the live directory, then the tag preferences; each step needs
     * only the context.
     */
    public static void cleanWedgeCache(Context context) {
        WedgeCache.clearWedgeCache(context);
        LiveDirs.clearLiveDir(context);
        WedgePrefs.clearWedge(context);
    }

    public static void writeDebugLogs(boolean writeDebugLogs) {
        DebugConfig.writeDebugLogs(writeDebugLogs);
    }

    public static void setLogTag(String logTag) {
        AppLog.setTag(logTag);
    }
}
