/*
 * Turns a LoadRequest's custom transformations and scale type into Glide transformations on a
 * DrawableRequestBuilder. Each custom transformation is adapted to Glide's Bitmap Transformation
 * and then wrapped so it also works on GifBitmapWrapper results. The scale type maps to one cached
 * wrapper per type in a shared map. Custom transformations keep their order and the scale-type
 * transformation goes last, all applied in one transform call.
 */
package com.velsavan.android.monet.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperTransformation;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.MonetLogger;
import com.velsavan.android.monet.core.transformation.ScaleType;
import com.velsavan.android.monet.glide.transformation.FitXy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class GlideBuilder {

    /**
     * Holds one wrapper per scale type, built with the pool passed on first use; later calls for
     * that type reuse it whatever pool they pass.
     */
    private static final Map<ScaleType, GifBitmapWrapperTransformation> TRANSFORMATION_MAP
            = new ConcurrentHashMap<>();

    GlideBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    private static GifBitmapWrapperTransformation getScaleTypeTransformation(BitmapPool pool, ScaleType type) {
        if (type == null) return null;
        // Fast path without locking; on a miss the key is checked again under the lock so only one
        // thread builds and stores the entry.
        if (TRANSFORMATION_MAP.containsKey(type)) {
            return TRANSFORMATION_MAP.get(type);
        } else {
            synchronized (TRANSFORMATION_MAP) {
                if (!TRANSFORMATION_MAP.containsKey(type)) {
                    Transformation<Bitmap> scaleTransformation = null;
                    if (ScaleType.FitXY == type) {
                        scaleTransformation = new FitXy(pool);
                    } else if (ScaleType.CenterCrop == type) {
                        scaleTransformation = new CenterCrop(pool);
                    } else if (ScaleType.FitCenter == type) {
                        scaleTransformation = new FitCenter(pool);
                    } else {
                        // An unsupported type gets no entry and no transformation.
                        MonetLogger.e("Can't support scaleType: " + type.name());
                        return null;
                    }
                    TRANSFORMATION_MAP.put(type,
                            new GifBitmapWrapperTransformation(pool,
                                    scaleTransformation));
                }
            }
            // Reading after the lock returns either the entry this call just stored or the one
            // another thread stored first.
            return TRANSFORMATION_MAP.get(type);
        }
    }

    @NonNull
    public static <T> DrawableRequestBuilder<T> bindingTransformations(@NonNull Glide glide,
                                                                       @NonNull LoadRequest request,
                                                                       @NonNull DrawableRequestBuilder<T> builder) {
        com.velsavan.android.monet.core.transformation.Transformation[] transformations = request.getTransformations();
        ScaleType scaleType = request.getScaleType();
        // Counts array slots: the custom transformations plus one if the scale type resolved, e.g.
        // two custom plus FitCenter gives 3, with custom at 0 and 1 and the scale type at 2.
        int length = 0;
        if (transformations != null) {
            length += transformations.length;
        }
        GifBitmapWrapperTransformation scaleTypeTrans = null;
        if (scaleType != null) {
            scaleTypeTrans = getScaleTypeTransformation(glide.getBitmapPool(), scaleType);
            if (scaleTypeTrans != null) {
                length++;
            }
        }
        // With no custom transformations and no usable scale type, the builder is returned
        // untouched.
        if (length > 0) {
            final Transformation[] transformationsGlide = new Transformation[length];
            if (transformations != null) {
                final BitmapPool bitmapPool = glide.getBitmapPool();
                final int transformationsLength = transformations.length;
                for (int i = 0; i < transformationsLength; i++) {
                    final com.velsavan.android.monet.core.transformation.Transformation transformation
                            = transformations[i];
                    transformationsGlide[i] = new GifBitmapWrapperTransformation(bitmapPool,
                            new Transformation<Bitmap>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
                            // The custom transformation gets null as its first argument and the
                            // decoded bitmap, and its result is wrapped in a new BitmapResource
                            // tied to the same pool.
                            Bitmap transform = transformation.transform(null, resource.get(), outWidth, outHeight);
                            return new BitmapResource(transform, bitmapPool);
                        }

                        @Override
                        public String getId() {
                            // Glide uses this id in its cache key, so it is the custom
                            // transformation's class name.
                            return String.valueOf(transformation.getClass().getName());
                        }
                    });
                }
            }
            if (scaleTypeTrans != null) {
                // The last slot is reserved for the scale type, so scaling runs after every custom
                // transformation.
                transformationsGlide[length - 1] = scaleTypeTrans;
            }
            // All transformations go in a single transform call, and the returned builder replaces
            // the original reference.
            builder = builder.transform(transformationsGlide);
        }
        return builder;
    }

}
