// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.common.lib.util;

/** Switch of the SDK debug log output. */
public class DebugConfig {
    private static boolean writeDebugLogs = false;

    public static void writeDebugLogs(boolean write) {
        writeDebugLogs = write;
    }

    public static boolean isWriteDebugLogs() {
        return writeDebugLogs;
    }
}
