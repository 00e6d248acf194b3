/*
 * Manages a cache directory for wedge files inside the app's internal files directory: it creates
 * the directory, clears it, and looks files up by name. Unlike LiveDirs it never uses external
 * storage, so the path depends only on the context.
 */
package cn.com.dalsano.videopls.venvy.storage;

import android.content.Context;

import cn.com.sdk.common.utils.AppLog;

import java.io.File;

public class WedgeCache {

	private static final String WEDGE_CACHE_DIR_PATH = "/live/wedges/cache";

	/**
	 * Returns the absolute path whether or not mkdirs succeeded.
	 */
	public static String ensureWedgeCacheDir(Context context){
		File tempFile = null;
		tempFile = new File(context.getFilesDir().getAbsolutePath() + WEDGE_CACHE_DIR_PATH);
		if(!tempFile.exists()){
			tempFile.mkdirs();
		}
		return tempFile.getAbsolutePath();
	}

	public static void clearWedgeCache(Context context){
		try {
			File tempFile = null;
			tempFile = new File(context.getFilesDir().getAbsolutePath() + WEDGE_CACHE_DIR_PATH);
			if(tempFile.exists()&&tempFile.isDirectory()){
				File[] files = tempFile.listFiles();
				// Children are emptied depth first because File.delete fails on non-empty
				// directories. A null listing throws here and the catch swallows it.
				for (File file : files) {
					if(file.isDirectory()){
						deleteContents(file);
					}
                    AppLog.log("删除中插缓存");
					file.delete();
				}
				// The cache directory itself is removed as well, and ensureWedgeCacheDir creates
				// it again.
				tempFile.delete();
			}
		} catch (Exception e) {
		}
	}

	// Deletes everything below the given directory, depth first.
	private static void deleteContents(File dir){
		File[] children = dir.listFiles();
		if(children == null){
			return;
		}
		for (File child : children) {
			if(child.isDirectory()){
				deleteContents(child);
			}
			child.delete();
		}
	}

	/**
	 * fileName is resolved relative to the cache directory, and a directory with that name also
	 * counts as present.
	 */
	public static boolean hasWedgeFile(Context context, String fileName){
		File tempFile = null;
		tempFile = new File(context.getFilesDir().getAbsolutePath() + WEDGE_CACHE_DIR_PATH, fileName);
		if(tempFile.exists()){
			return true;
		}
		return false;
	}

	/**
	 * Returns null rather than a path when the file is absent. For fileName "a.mp4", an existing
	 * file gives the cache path ending in "/live/wedges/cache/a.mp4".
	 */
	public static String getWedgeFilePath(Context context, String fileName){
		File tempFile = null;
		tempFile = new File(context.getFilesDir().getAbsolutePath() + WEDGE_CACHE_DIR_PATH, fileName);
		if(tempFile.exists()){
			return tempFile.getAbsolutePath();
		}
		return null;
	}
}
