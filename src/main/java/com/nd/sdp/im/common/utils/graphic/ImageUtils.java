package com.nd.sdp.im.common.utils.graphic;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nd.sdp.im.common.utils.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {
    public ImageUtils() {
        // empty
    }

    /**
     * save bitmap to file.
     *
     * @param pBitmapPath  the path to save bitmap to.
     * @param pBitmap      bitmap.
     * @param format       image format.
     * @param compressRate compress rate.
     * @return {@code true} if save successfully, otherwise,{@code false}
     * @throws IOException
     */
    public static boolean saveBitmap(String pBitmapPath, Bitmap pBitmap, Bitmap.CompressFormat format, int compressRate) throws IOException {
        // Returns false without writing for a null bitmap, an empty path or a rate of 0 or below.
        boolean result = false;
        if (pBitmap == null || TextUtils.isEmpty(pBitmapPath) || compressRate <= 0) {
            return result;
        }

        File file = new File(pBitmapPath);
        // An existing file is deleted first; if the delete fails nothing is written and false is
        // returned.
        if (!file.exists() || file.delete()) {
            FileOutputStream fileOutputStream = null;
            try {
                if (file.createNewFile()) {
                    fileOutputStream = new FileOutputStream(file);
                    // The result is compress()'s own success flag, and any exception here leaves
                    // it false.
                    result = pBitmap.compress(format, compressRate, fileOutputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when createNewFile returns false, in which case the stream is still
                // null.
                IOUtils.closeSilently(fileOutputStream);
            }
        }

        return result;
    }
}
