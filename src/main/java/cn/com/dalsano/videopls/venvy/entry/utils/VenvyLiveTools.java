package cn.com.dalsano.videopls.venvy.entry.utils;

import android.content.Context;

import cn.com.common.lib.util.AppLog;
import cn.com.common.lib.util.DebugConfig;
import cn.com.dalsano.videopls.venvy.util.file.FileUtils;
import cn.com.dalsano.videopls.venvy.util.file.WedgeCacheUtils;
import cn.com.dalsano.videopls.venvy.prefs2.WedgePrefs;

public class VenvyLiveTools {
    public static void cleanWedgeCache(Context context) {
        WedgeCacheUtils.clearWedgeCache(context);
        FileUtils.clearVenvyDir(context);
        WedgePrefs.clearWedge(context);
    }

    public static void writeDebugLogs(boolean writeDebugLogs) {
        DebugConfig.writeDebugLogs(writeDebugLogs);
    }

    public static void setLogTag(String logTag) {
        AppLog.setTag(logTag);
    }
}
