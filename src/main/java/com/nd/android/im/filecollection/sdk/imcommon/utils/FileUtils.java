package com.nd.android.im.filecollection.sdk.imcommon.utils;

import com.nd.smartcan.commons.util.security.MD5;

import java.io.File;

/**
 * The file helpers of the collections: a path's file name and a file's MD5.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** The part of the path after its last separator. */
    public static String getFileNameFromPath(String path) {
        return new File(path).getName();
    }

    /** The MD5 of the file's content, in hex. */
    public static String getFileEncryptString(File file) {
        return MD5.getFileMD5(file);
    }
}
