/*
 * Returns the part of a path after its last platform separator.
 */
package com.nd.ele.android.exp.common.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static String getFileName(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            int filePosi = filePath.lastIndexOf(File.separator);
            // Null, empty or separator-free paths come back unchanged. With "/" as the separator,
            // "a/b.txt" gives "b.txt".
            if (filePosi != -1) {
                filePath = filePath.substring(filePosi + 1);
            }
        }
        return filePath;
    }
}
