/*
 * Creates and wipes the live working directory. It lives under the external storage root when that
 * is writable, and under the app's internal files directory otherwise. Both methods resolve the
 * location the same way, so they act on the same directory only while the storage state is
 * unchanged between calls.
 */
package cn.com.dalsano.videopls.venvy.storage;

import android.content.Context;

import java.io.File;

public class LiveDirs {
    private static final String LIVE_DIR_PATH_PREFIX = "/venvy";
    /**
     * Resolves to "/venvy/live/", appended to whichever root is chosen.
     */
    private static final String LIVE_DIR_PATH = LIVE_DIR_PATH_PREFIX + "/live/";


    public static void ensureLiveDir(Context context) {
        File tempFile = null;
        if (!"".equals(ExternalStorage.getExternalDirPath())) {
            tempFile = new File(ExternalStorage.getExternalDirPath()
                    + LIVE_DIR_PATH);
        } else {
            tempFile = new File(context.getFilesDir().getAbsolutePath()
                    + LIVE_DIR_PATH);
        }
        if (!tempFile.exists()) {
            // mkdirs also creates the missing "/venvy" parent; its result is not checked.
            tempFile.mkdirs();
        }
    }

    public static void clearLiveDir(Context context) {
        try {
            File tempFile = null;
            if (!"".equals(ExternalStorage.getExternalDirPath())) {
                tempFile = new File(ExternalStorage.getExternalDirPath() + LIVE_DIR_PATH);
            } else {
                tempFile = new File(context.getFilesDir().getAbsolutePath() + LIVE_DIR_PATH);
            }
            if (tempFile.exists() && tempFile.isDirectory()) {
                File[] files = tempFile.listFiles();
                // Entries are emptied before deletion because File.delete fails on a non-empty
                // directory. If listFiles returns null, this loop throws and the catch absorbs it.
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteContents(file);
                    }
                    file.delete();
                }
                // Only the "live" directory is removed; the "/venvy" parent stays in place.
                tempFile.delete();
            }
        } catch (Exception e) {
        }
    }

    // Deletes everything below the given directory, depth first.
    private static void deleteContents(File dir) {
        // A null listing, for example for an unreadable directory, ends the recursion for that
        // branch.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

}
