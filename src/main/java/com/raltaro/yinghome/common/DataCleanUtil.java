/*
 * Empties the app's internal cache directory and, when external storage is mounted, its external
 * cache directory, recursively deleting every file and subdirectory but keeping the two cache
 * roots themselves.
 */
package com.raltaro.yinghome.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存
 */
public class DataCleanUtil {

	public static void clearAllCache(Context context) {
		deleteDirContents(context.getCacheDir());
		// The external cache directory may be null, which deleteDirContents ignores.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteDirContents(context.getExternalCacheDir());
		}
	}

	// 删除文件夹里的内容，文件夹本身保留
	private static void deleteDirContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File file : dir.listFiles()) {
			// Children go first because File.delete refuses a directory that still holds entries.
			if (file.isDirectory()) {
				deleteDirContents(file);
			}
			file.delete();
		}
	}
}
