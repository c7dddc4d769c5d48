/*
 * Decodes and shrinks bitmaps. compressImage first reads only the bounds. When either side exceeds
 * 960, it decodes with a power-of-two sample size from calculateInSampleSize and scales the result
 * so the longer side is 960. It then writes a quality-100 JPEG to a timestamped .tmp file in the
 * external cache dir, or in the internal one when external is null, and returns that path or null.
 */
package com.nd.module_birthdaywishes.sdk.util.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils2 {
    /**
     * Keeps doubling while either halved side divided by the factor is still at least the
     * requested size. For 4000x3000 with 960x960: halves are 2000 and 1500, so the factor goes
     * 1→2→4 and stops at 500/375, decoding to 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    || (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Decodes at full size as ARGB_8888. Returns null for an empty path, an undecodable file, or
     * any exception, which is logged.
     */
    public static Bitmap decodeBitmapFile(String path) {
        Bitmap returnBitmap = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                returnBitmap = BitmapFactory.decodeFile(path, options);
            } catch (Exception e) {
                Log.w("BitmapUtils", "getBitmapByFile Exception", e);
            }
        }
        return returnBitmap;
    }

    public static String compressImage(Context app, String filePath, boolean isImageZip) {
        String fileName = null;
        FileOutputStream fos = null;
        // The same value is the sampling target and the final cap on the longer side.
        final int besize = 960;
        // Returns null when isImageZip is true, when neither side exceeds 960, when decoding
        // fails, or when writing throws.
        if (!isImageZip) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled, and no pixels are
            // allocated.
            BitmapFactory.decodeFile(filePath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width > besize || height > besize) {
                options.inSampleSize = calculateInSampleSize(options, besize
                        , besize);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                if (bitmap != null && (bitmap.getWidth() > besize || bitmap.getHeight() > besize)) {
                    boolean wide = bitmap.getWidth() > bitmap.getHeight();
                    float rate;
                    if (wide) {
                        rate = (float) besize / bitmap.getWidth();
                    } else {
                        rate = (float) besize / bitmap.getHeight();
                    }
                    // Sampling can leave a side above 960: 1500x1000 gets sample 1, since its
                    // halves are 750 and 500. Here rate is 0.64, giving 960x640. A square image
                    // takes the height branch with the same outcome.
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, wide ? besize : Math.round(bitmap.getWidth() * rate), wide ? Math.round(bitmap.getHeight() * rate) : besize, false);
                    bitmap.recycle();
                    bitmap = scaled;
                }
                if (bitmap != null) {
                    try {
                        File cacheFile = app.getExternalCacheDir();
                        if (cacheFile == null) {
                            cacheFile = app.getCacheDir();
                        }
                        String fileName2 = System.currentTimeMillis() + ".tmp";
                        cacheFile = new File(cacheFile, fileName2);
                        fos = new FileOutputStream(cacheFile);
                        // The path is set only after the write and flush succeed, so an
                        // IOException leaves the result null.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fileName = cacheFile.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return fileName;
    }
}
