package com.nd.sdp.star.starmodule.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The centre square of an image (for round avatars).
 */
public class SquareTransformation extends BitmapTransformation {

    private SquareTransformation(Context context) {
        super(context);
    }

    /** Null without an application context. */
    public static Transformation<Bitmap> get() {
        Context context = AppContextUtils.getContext();
        return context == null ? null : new SquareTransformation(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        if (size == toTransform.getWidth() && size == toTransform.getHeight()) {
            return toTransform;
        }
        return Bitmap.createBitmap(toTransform, (toTransform.getWidth() - size) / 2,
                (toTransform.getHeight() - size) / 2, size, size);
    }

    @Override
    public String getId() {
        return "SquareTransformation";
    }
}
