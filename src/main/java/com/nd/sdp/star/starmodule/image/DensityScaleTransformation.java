package com.nd.sdp.star.starmodule.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Shows an image drawn for one screen density (2 for "@2x" images, 3 for "@3x") at the device's
 * density: the bitmap is scaled by device density / image density.
 */
public class DensityScaleTransformation extends BitmapTransformation {
    private final float densityScale;

    private DensityScaleTransformation(Context context, float densityScale) {
        super(context);
        this.densityScale = densityScale;
    }

    /** Null without an application context or for a density of 0 or less. */
    public static DensityScaleTransformation get(float densityScale) {
        Context context = AppContextUtils.getContext();
        return context == null || densityScale <= 0 ? null : new DensityScaleTransformation(context, densityScale);
    }

    public Transformation<Bitmap> getBitmapTransformation() {
        return this;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        float scale = AppContextUtils.getContext().getResources().getDisplayMetrics().density / densityScale;
        int width = Math.max(1, Math.round(toTransform.getWidth() * scale));
        int height = Math.max(1, Math.round(toTransform.getHeight() * scale));
        if (width == toTransform.getWidth() && height == toTransform.getHeight()) {
            return toTransform;
        }
        return Bitmap.createScaledBitmap(toTransform, width, height, true);
    }

    @Override
    public String getId() {
        return "DensityScaleTransformation" + densityScale;
    }
}
