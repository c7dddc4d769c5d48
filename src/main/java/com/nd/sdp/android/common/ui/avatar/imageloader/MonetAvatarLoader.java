/*
 * Adapts the Monet image library to IAvatarImageLoader. loadImage starts an asynchronous load into
 * an ImageView. getAvatarBitmap fetches a bitmap directly at screen size. invalidCache drops a url
 * from both the disk and memory caches. clear passes the view to Monet's clear.
 */
package com.nd.sdp.android.common.ui.avatar.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.transformation.Transformation;
import com.velsavan.android.monet.wrapper.Loader;
import com.velsavan.android.monet.wrapper.Monet;
import com.velsavan.android.monet.wrapper.RequestBuilder;

public class MonetAvatarLoader implements IAvatarImageLoader {
    private static final String DRAWABLE_PREFIX = "drawable://";

    public MonetAvatarLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void loadImage(Context context, String url, Drawable placeHolderDrawable, ImageView imageView,
                          Transformation avatarTransformation) {
        Loader monetLoader = Monet.with(context);
        int resId = 0;
        if (url.startsWith(DRAWABLE_PREFIX)) {
            String resPart = url.substring(DRAWABLE_PREFIX.length());
            try {
                resId = Integer.parseInt(resPart);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        RequestBuilder rb;
        if (resId != 0) {
            rb = monetLoader.load(resId);
        } else {
            rb = monetLoader.load(url);
        }
        if (avatarTransformation != null) {
            rb.transformation(avatarTransformation);
        }
        rb.placeHolder(placeHolderDrawable).checkModify().into(imageView);
    }

    /**
     * Removes the entry for the exact url string from the disk cache and then from the memory
     * cache.
     */
    @Override
    public void invalidCache(Context context, String url) {
        Monet.get(context).disk().remove(url);
        Monet.get(context).memory().remove(url);
    }

    /**
     * Requests the bitmap bounded by the display's full width and height and returns it on the
     * calling thread. Any exception yields a 1x1 ALPHA_8 bitmap instead, so callers get a tiny
     * bitmap rather than an exception.
     */
    @Override
    public Bitmap getAvatarBitmap(Context context, String url, Transformation avatarTransformation) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Bitmap bitmap;
        try {
            RequestBuilder rb = Monet.with(context).load(url);
            if (avatarTransformation != null) {
                rb.transformation(avatarTransformation);
            }
            bitmap = rb.get(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }
        return bitmap;
    }

    @Override
    public void clear(ImageView imageView) {
        Monet.get(imageView.getContext()).clear(imageView);
    }
}
