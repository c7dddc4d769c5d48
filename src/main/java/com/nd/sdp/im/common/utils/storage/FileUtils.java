package com.nd.sdp.im.common.utils.storage;

import android.text.TextUtils;

import java.io.File;

/**
 * Local files by their path.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** The file at path; null for an empty path. */
    public static File getFileByPath(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /** Whether file is an existing file (not a folder). */
    public static boolean isFileExist(File file) {
        return file != null && file.isFile();
    }

    public static boolean isFileExist(String path) {
        return isFileExist(getFileByPath(path));
    }
}
