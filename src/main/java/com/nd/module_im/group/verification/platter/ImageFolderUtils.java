/*
 * Finds the image folder by asking FilePathManager for an image file named "test" and returning
 * its parent path, or "" when there is no context or no file.
 */
package com.nd.module_im.group.verification.platter;

import android.content.Context;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;

import java.io.File;

/**
 * 获取图片文件夹工具类
 */
public class ImageFolderUtils {
    /**
     * 获取图片的文件夹路径
     *
     * @param context context
     * @return 文件夹路径(得不到路径则为空字符串)
     */
    public static String getImageFolder(Context context) {
        String path;
        if (context == null) {
            path = "";
        } else {
            File file = FilePathManager.getImageFile(context, "test", false);
            // The file is used only to locate its parent directory.
            path = (file == null) ? "" : file.getParentFile().getPath();
        }
        return path;
    }
}
