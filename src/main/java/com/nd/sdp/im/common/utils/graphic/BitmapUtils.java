package com.nd.sdp.im.common.utils.graphic;

import android.graphics.Bitmap;

/**
 * Bitmap scaling helpers.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Scales the bitmap to the given height, keeping its aspect ratio; a null bitmap, a bitmap of
     * that height already, or a height of 0 or below is returned as it is.
     */
    public static Bitmap zoomByHeight(Bitmap bitmap, int height) {
        if (bitmap == null || height <= 0 || bitmap.getHeight() == height || bitmap.getHeight() == 0) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
