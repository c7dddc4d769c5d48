/*
 * Renders a LaTeX source given as a URL into a bitmap through Glide and shows it as this
 * drawable's content. The LatexModel combines the source with the refreshable's text paint, and
 * the LatexModelLoader turns that model into a Bitmap. A pass-through decoder wraps that bitmap
 * for Glide's pool. The target maps Glide's start, success and failure callbacks onto showLoading,
 * applyResource and showError.
 */
package com.velsavan.android.rt.getter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.latex.glide.LatexModel;
import com.velsavan.android.latex.glide.LatexModule;
import com.velsavan.android.rt.module.LatexSupport;

import java.io.IOException;

public class LatexDrawable extends UrlDrawable {

    LatexDrawable(String url) {
        super(url);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onLoadByUrl(Context context, String url) {
        // Without LaTeX support the method returns at once, so neither the loading nor the error
        // state is shown.
        if (LatexSupport.HAS_SUPPORT) {
            // The decoder and target use the application context for the bitmap pool and resources
            // instead of the context passed in.
            final Context appCtx = context.getApplicationContext();
            // Disk caching is turned off, so each load renders the formula again through the model
            // loader.
            Glide.with(context)
                    .using(new LatexModule.LatexModelLoader(), Bitmap.class)
                    .load(new LatexModel(url, getRefreshable().getTextPaint()))
                    .as(Bitmap.class)
                    .decoder(new ResourceDecoder<Bitmap, Bitmap>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public Resource<Bitmap> decode(Bitmap source, int width, int height) throws IOException {
                            // The rendered bitmap is passed through unchanged. Wrapping it in a
                            // BitmapResource tied to Glide's bitmap pool lets Glide recycle it
                            // when the request is released.
                            return BitmapResource.obtain(source, Glide.get(appCtx).getBitmapPool());
                        }

                        @Override
                        public String getId() {
                            // Glide uses this id in the cache key of results from this decoder.
                            return "BitmapResourceDecoder.com.zen.android.rt.getter";
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            applyResource(new GlideBitmapDrawable(appCtx.getResources(), resource), false);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            // The parent target's handling runs first, then the drawable switches
                            // to its loading state.
                            showLoading();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // Failures of any kind end in the error state. The exception itself is
                            // only passed to the parent target.
                            showError();
                        }
                    });
        }
    }

}
