package com.velsavan.android.monet.glide.transformation;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

/**
 * Stretches the bitmap to exactly the target's size (ScaleType.FitXY).
 */
public class FitXy implements Transformation<Bitmap> {

    private final BitmapPool mPool;

    public FitXy(BitmapPool pool) {
        mPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = outWidth == Target.SIZE_ORIGINAL ? source.getWidth() : outWidth;
        int height = outHeight == Target.SIZE_ORIGINAL ? source.getHeight() : outHeight;
        if (width == source.getWidth() && height == source.getHeight()) {
            return resource;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        return BitmapResource.obtain(scaled, mPool);
    }

    @Override
    public String getId() {
        return "com.velsavan.android.monet.glide.transformation.FitXy";
    }
}
