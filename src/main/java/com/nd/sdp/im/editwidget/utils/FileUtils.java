package com.nd.sdp.im.editwidget.utils;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import nd.sdp.android.im.core.utils.MD5ArithmeticUtils;

/**
 * The edit widget's file helpers: the IM's storage check, and a file's MD5 as the content
 * service knows it.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isFileExist(String pPath) {
        return com.nd.sdp.im.common.utils.storage.FileUtils.isFileExist(pPath);
    }

    public static String getFileEncryptString(File pFile) throws IOException, NoSuchAlgorithmException {
        return MD5ArithmeticUtils.getFileEncryptString(pFile);
    }
}
