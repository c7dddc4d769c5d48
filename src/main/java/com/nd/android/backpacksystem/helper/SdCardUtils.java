/*
 * Resolves the "backpack" cache folder, creating it when needed, and builds file paths inside it.
 * The SD card cache directory is preferred when a card exists and yields a non-empty path;
 * otherwise internal storage is used.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import utils.CommonSdCardUtils;

public class SdCardUtils {
	public static String getStorePath(Context context, String fileName,
			String suffix) {
		File file = getCacheFolder(context);
		// The name and suffix are joined directly, for example "123" and ".amr" give
		// ".../backpack/123.amr".
		File result = new File(file, fileName + suffix);
		return result.getAbsolutePath();
	}

	public static File getCacheFolder(Context context) {
		String baseFolder = "";
		if (CommonSdCardUtils.isSdCardExist()) {
			baseFolder = CommonSdCardUtils.getSDCardCacheDir(context);
		}
		// 如果不存在，再使用手机内部储存空间查找
		if (TextUtils.isEmpty(baseFolder)) {
			baseFolder = CommonSdCardUtils.getInternalStoreCacheDir(context);
		}
		File file = new File(baseFolder, "backpack");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
}
