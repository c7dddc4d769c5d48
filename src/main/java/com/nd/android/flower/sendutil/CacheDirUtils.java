/*
 * Resolves app cache directory paths, each ending in a separator or empty when unavailable, and
 * builds per-user file paths in a backpack folder that prefers external storage and falls back to
 * internal.
 */
package com.nd.android.flower.sendutil;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class CacheDirUtils {

	/**
	 * 判断存储卡是的状态是否可用
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * From Froyo on, the platform supplies the external cache directory, which may be null. Older
	 * releases build the Android/data/<package>/cache/ path by hand, and only when storage is
	 * mounted.
	 */
	public static String getExternalCacheDirPath(Context ctx) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			return ctx.getExternalCacheDir() == null ? "" : 
				appendSeparator(ctx.getExternalCacheDir().getPath());
		} else {
			return !isExternalStorageMounted() ? "" : 
				String.format(Locale.getDefault(),  
						Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/", ctx.getPackageName());
		}
	}	

	public static String getInternalCacheDirPath(Context ctx) {
		File fCacheDir = ctx.getCacheDir();
		return (fCacheDir == null) ? "" : appendSeparator(fCacheDir.getAbsolutePath());
	}	

	/**
	 * Empty input stays empty, so callers can keep testing for emptiness.
	 */
	private static String appendSeparator(String strDir) {
		if (!TextUtils.isEmpty(strDir) && !strDir.endsWith(File.separator)) {
			strDir += File.separator;			
		}
		return strDir;
	}	

	/**
	 * The file name joins uid and extension directly, so uid "1001" with ".dat" gives
	 * .../backpack/1001.dat. The backpack folder is created first if it is missing.
	 */
	public static String getBackpackFilePath(Context context, String pStrUid, String pExpName) {
		String strCacheDir = "";
		
		if (isExternalStorageMounted()) {
			strCacheDir = getExternalCacheDirPath(context);
		}
		
		if (TextUtils.isEmpty(strCacheDir)) {
			strCacheDir = getInternalCacheDirPath(context);
		}
		
		File dir = new File(strCacheDir, "backpack");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		String strFilePath = new File(dir, pStrUid + pExpName)
			.getAbsolutePath();
		
		return strFilePath;
	}
}
