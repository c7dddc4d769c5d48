package com.nd.android.social.audiorecorder.util.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * A new bitmap of the given size holding the source scaled; the source is left as it is.
     */
    public static Bitmap zoomBitmap(Bitmap source, int width, int height) {
        Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, null, new Rect(0, 0, result.getWidth(), result.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * A new bitmap holding the source turned by degrees; the source is not recycled.
     */
    public static Bitmap rotateBitmapNotRecycle(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        return result == source ? source.copy(source.getConfig(), true) : result;
    }
}
