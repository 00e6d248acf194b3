/*
 * Reports whether external storage is mounted and writable, and gives its root path.
 */
package cn.com.dalsano.videopls.venvy.storage;

import android.os.Environment;

public class ExternalStorage {
    private static boolean externalMounted = false;
    private static boolean readOnlyMounted = false;

    /**
     * The flag is only ever set to true and never cleared, so after one mounted reading this keeps
     * returning true for the life of the process.
     */
    public static boolean isExternalMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            externalMounted = true;
        }
        return externalMounted;
    }

    /**
     * Returns the external root only when storage is mounted and not read-only, and an empty
     * string otherwise. LiveDirs uses that empty string to fall back to internal storage.
     */
    public static String getExternalDirPath() {
        if (isExternalMounted() && !isReadOnly()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }

    public static boolean isReadOnly() {
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
            readOnlyMounted = true;
        }
        return readOnlyMounted;
    }
}
