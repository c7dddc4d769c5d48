/*
 * Resolves the video and image file directories and saves a Bitmap as a quality-100 JPEG. The
 * directory lookups return an empty string when there is no context or no file; saving reports
 * success as a boolean.
 */
package com.nd.module_im.group.invitation;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileUtils {

    public BitmapFileUtils() {
    }

    public static String getVideoDir(Context ctx) {
        if (ctx == null) {
            return "";

        } else {
            // Requests the video file path for the name "test" only to read back its parent
            // directory.
            File file = FilePathManager.getVideoFile(ctx, "test", false);
            return file == null ? "" : file.getParentFile().getPath();
        }
    }

    public static String getImageDir(Context ctx) {
        if (ctx == null) {
            return "";

        } else {
            File file = FilePathManager.getImageFile(ctx, "test", false);
            return file == null ? "" : file.getParentFile().getPath();
        }
    }

    /**
     * 将Bitmap以JPEG格式保存至指定文件
     */
    public static boolean saveBitmap(final String filePath, final Bitmap bitmap) throws IOException {

        if (bitmap == null || TextUtils.isEmpty(filePath)) {
            return false;
        }

        File newFile = new File(filePath);
        // An existing file must be deleted first; if deletion fails, nothing is written.
        if (newFile.exists() && !newFile.delete()) {
            return false;
        }

        boolean islogo = false;
        FileOutputStream fos = null;

        try {
            // The result stays false if the file cannot be created or if writing throws; such
            // exceptions are printed, not rethrown.
            if (newFile.createNewFile()) {
                fos = new FileOutputStream(newFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                islogo = true;
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (fos != null) {
                // An IOException from close is the only exception the throws clause lets out.
                fos.close();
            }
        }

        return islogo;
    }
}
