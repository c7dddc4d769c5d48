package com.nd.module_collections.ui.utils.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 图片进内存缓存前缩小到最长边不超过 {@link #MAX_SIDE} 像素
 */
public class ImagePreProcessor implements BitmapProcessor {
    private static final int MAX_SIDE = 1024;

    @Override
    public Bitmap process(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= MAX_SIDE) {
            return bitmap;
        }
        float scale = MAX_SIDE / (float) side;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
