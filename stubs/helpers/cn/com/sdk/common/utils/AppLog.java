// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.common.utils;

import android.util.Log;

import cn.com.common.lib.util.DebugConfig;

/** SDK log, written to logcat under the SDK tag only while DebugConfig allows debug logs. */
public class AppLog {
    private static String tag = "VenvyLive";

    public static void setTag(String logTag) {
        tag = logTag;
    }

    public static void log(String msg) {
        if (DebugConfig.isWriteDebugLogs()) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String msg) {
        if (DebugConfig.isWriteDebugLogs()) {
            Log.d(tag, msg);
        }
    }

    public static void v(String msg) {
        if (DebugConfig.isWriteDebugLogs()) {
            Log.v(tag, msg);
        }
    }

    public static void error(String msg) {
        if (DebugConfig.isWriteDebugLogs()) {
            Log.e(tag, msg);
        }
    }

    public static void e(String logTag, String msg) {
        if (DebugConfig.isWriteDebugLogs()) {
            Log.e(logTag, msg);
        }
    }
}
