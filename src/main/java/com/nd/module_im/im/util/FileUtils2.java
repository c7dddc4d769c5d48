/*
 * Three static path helpers: a GIF check on the file's first three bytes, an existence check, and
 * extension extraction. Each returns false or null for a null or empty path instead of throwing.
 */
package com.nd.module_im.im.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File Utils
 */
public final class FileUtils2 {

    public static boolean isGifFile(final String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            InputStream is = null;
            boolean result = false;
            try {
                is = new FileInputStream(filePath);
                // Only the first three bytes are read, so a file shorter than that leaves zero
                // bytes in the buffer and fails the comparison. Any open or read error is printed,
                // and the result stays false.
                byte[] b = new byte[3];
                is.read(b);
                String type = new String(b);
                result = type.equalsIgnoreCase("gif");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        return false;
    }

    public static boolean fileExists(final String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);

            return file.exists();
        }

        return false;
    }

    @Nullable
    public static String getExtension(final String path) {
        if (!TextUtils.isEmpty(path)) {
            int lastIndex = path.lastIndexOf(".");
            // A dot at index 0 or at the very end yields null. So ".nomedia" and "a." have no
            // extension, while "a.png" gives "png".
            if (lastIndex > 0 && lastIndex < path.length() - 1) {
                return path.substring(lastIndex + 1);
            }
        }
        return null;
    }
}
