package com.nd.android.sdp.im.plugin.chat_animation.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The animations' pictures: decoded from their files, scaled for the screen.
 */
public final class BitmapUtils2 {
    private BitmapUtils2() {
    }

    /** @return the picture of a file, null when it holds none */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** @return the bitmap scaled by the factor (the same bitmap when nothing is left of it) */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
