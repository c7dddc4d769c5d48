/*
 * Deletes files and directory trees and reads file extensions. delFolder empties a directory
 * through the recursive delAllFile and then deletes the directory itself, while deleteFile skips
 * empty names before deleteOneFile removes a single path. Results of File.delete are ignored, so
 * callers get no report of entries that could not be removed.
 */
package com.nd.module_cloudalbum.ui.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;

/**
 *  文件工具类
 */
public final class FileUtil {
	 private static final String LOG_TAG = "FileUtil";

	 /**
	  * 构造函数
	  * 私有构造函数,不允许外部调用
	  */
	 private FileUtil() {
	}
	/**
	 * 删除指定文件夹下所有文件
	 * @param path 文件夹完整绝对路径
	 */
	public static boolean delAllFile(String path) {
		return delAllFile(path, null);
	}
	
	/**
	 * Returns true when the path does not exist, false when it is not a directory or cannot be
	 * listed, and otherwise whether any subdirectory was found, not whether deletion succeeded; a
	 * directory holding only files returns false after deleting them.
	 */
	public static boolean delAllFile(String path, FilenameFilter filter) {
		boolean metSubdirectory = false;
		File file = new File(path);
		// 路径不存在时视为成功
		if (!file.exists()) {
			return true;
		}
		if (!file.isDirectory()) {
			return false;
		}
		// The filter applies at every level, so entries it rejects remain and keep their parent
		// directories from being removed.
		File[] tempList = file.listFiles(filter);
		if (tempList == null) {
			return false;
		}
		int i = 0;
		int length = tempList.length;
		for (; i < length; i++) {
			if (tempList[i].isFile()) {
				tempList[i].delete();
			}
			if (tempList[i].isDirectory()) {
				delAllFile(tempList[i].getAbsolutePath(), filter);
				String[] remaining = tempList[i].list();
				if ((remaining == null) || (remaining.length <= 0)) {
					tempList[i].delete();
				}
				metSubdirectory = true;
			}
		}
		return metSubdirectory;
	}

	/**
	 * 删除指定文件夹下所有文件及此文件夹
	 * @param path 文件夹完整绝对路径
	 */
	public static void delFolder(String path) {
		try {
			// 删除文件夹里面所有内容
			delAllFile(path);
			// 删除文件夹
			File myFilePath = new File(path);
			myFilePath.delete();

		} catch (SecurityException e) {
			Log.e(LOG_TAG, "delFolder Exception-->", e);
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param fileName
	 *            待删除的文件名
	 */
	public static void deleteFile(String fileName) {
		if (!TextUtils.isEmpty(fileName)) {
			deleteOneFile(fileName);
		}
	}

	/**
	 * 删除单个文件
	 * 
	 * @param fileName
	 *            待删除的文件名
	 */
	public static final void deleteOneFile(String fileName) {
		try {
			File in = new File(fileName);
			if (in.exists()) {
				in.delete();
			}
		} catch (SecurityException e) {
			Log.e(LOG_TAG, "deleteOneFile Exception-->", e);
		}
	}

	/**
	 * 获取文件扩展名
	 * @param filePath 文件完整绝对路径
	 * @return 文件扩展名
	 */
	public static String getFileExtensionName(String filePath) {

		File file = new File(filePath);
		Log.e("getFileExtensionName", "filePath=" + filePath);
		String ext = "";

		if (file.exists()) {
			String filename = file.getName();
			Log.e("getFileExtensionName", "filename=" + filename);
			if ((filename != null) && (filename.length() > 0)) {
				int dot = filename.lastIndexOf('.');
				// A dot must exist and not be the last character: "photo.jpg" gives "jpg", while
				// "photo." and "photo" give "", as does any path that does not exist.
				if ((dot > -1) && (dot < (filename.length() - 1))) {
					ext = filename.substring(dot + 1);
				}
			}
		}
		return ext;
	}

}
