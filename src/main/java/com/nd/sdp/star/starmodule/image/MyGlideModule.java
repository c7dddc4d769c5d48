/*
 * Configures the global Glide builder by setting the view tag id that Glide uses to store requests
 * on views. It also replaces the bitmap pool with one that marks each pooled Bitmap with the
 * screen density, keeping the pool size that MemorySizeCalculator gives the default pool.
 */
package com.nd.sdp.star.starmodule.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.nd.app.factory.tbdx.R;

/**
 * MyGlideModule
 * 设置 ViewTarget 的 tag id，并使用按屏幕密度标记 Bitmap 的 BitmapPool
 */
public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        try {
            // Glide refuses a second setTagId call or one made after a view target was used;
            // ignoring that error lets the rest of the options still apply.
            ViewTarget.setTagId(R.id.starapp_common_glide_request_id);
        } catch (Exception ex) {
            // tag id 已被设置过时忽略
        }

        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        BitmapPool etcBitmapPool = new DensityLruBitmapPool(
                defaultBitmapPoolSize,
                context.getResources().getDisplayMetrics().densityDpi);
        builder.setBitmapPool(etcBitmapPool);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

    public static class DensityLruBitmapPool extends LruBitmapPool {
        private final int densityDpi;
        public DensityLruBitmapPool(int maxSize, int densityDpi) {
            super(maxSize);
            this.densityDpi = densityDpi;
        }

        @Override
        public synchronized boolean put(Bitmap bitmap) {
            // Each bitmap returned to the pool gets the device densityDpi, so a reused bitmap
            // starts with the screen density rather than whatever density it had before.
            bitmap.setDensity(densityDpi);
            return super.put(bitmap);
        }
    }
}
