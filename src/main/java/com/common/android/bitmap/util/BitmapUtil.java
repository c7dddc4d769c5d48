package com.common.android.bitmap.util;

import android.graphics.Bitmap;

import com.common.android.bitmap.BitmapUtils;

/**
 * The crop page's bitmap calls, by the names it uses; the work is BitmapUtils'.
 */
public class BitmapUtil {

    public static int readPictureDegree(String path) {
        return BitmapUtils.getExifRotation(path);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        return BitmapUtils.rotateBitmap(bitmap, degree);
    }

    /** The bitmap scaled to exactly width by height. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static boolean saveBitmap(String dir, String name, Bitmap bitmap) {
        return BitmapUtils.saveBitmapToDirectory(dir, name, bitmap);
    }
}
