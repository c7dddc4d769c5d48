package com.nd.hy.elearnig.certificate.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses a photo to a JPEG in the cache before it is uploaded.
 */
public class ImgaeCompressUtil {

    public static String getTargetPath(String sourcePath) {
        return new File(AppContextUtil.getContext().getCacheDir(), "ctf_" + new File(sourcePath).getName()).getPath();
    }

    /**
     * Returns the compressed file's path, or the source's when it cannot be read or written.
     */
    public static String compressImage(String sourcePath, String targetPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
        if (bitmap == null) {
            return sourcePath;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(targetPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return targetPath;
        } catch (IOException e) {
            return sourcePath;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
