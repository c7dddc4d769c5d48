package com.velsavan.android.rt.getter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The picture of an &lt;img&gt; in a rich text. It starts empty; once the text is shown it
 * loads the image at its address (with Glide), showing the view's loading picture meanwhile and
 * its error picture on failure, scales what it shows down to the view's width, and has the view
 * lay the text out again.
 */
public class UrlDrawable extends Drawable {

    private final String mUrl;
    private Drawable mDrawable;
    private Refreshable mRefreshable;
    private Resizeable mResizeable;

    public UrlDrawable(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Starts loading; called on the main thread once the text is shown. */
    public void load(Context context, Refreshable refreshable, Resizeable resizeable) {
        mRefreshable = refreshable;
        mResizeable = resizeable;
        onLoadByUrl(context, mUrl);
    }

    protected void onLoadByUrl(Context context, String url) {
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                showLoading();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                showError();
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                applyResource(resource, false);
                if (resource.isAnimated()) {
                    resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                    resource.start();
                }
            }
        });
    }

    protected Refreshable getRefreshable() {
        return mRefreshable;
    }

    protected void showLoading() {
        if (mRefreshable != null) {
            applyResource(mRefreshable.getLoadingRes(), true);
        }
    }

    protected void showError() {
        if (mRefreshable != null) {
            applyResource(mRefreshable.getErrorRes(), true);
        }
    }

    /**
     * Shows drawable, sized to its own size scaled down to the view's width (a placeholder keeps
     * its size), and has the text laid out again.
     */
    protected void applyResource(Drawable drawable, boolean placeholder) {
        if (drawable == null) {
            return;
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        int limit = mResizeable == null ? 0 : mResizeable.getLimitWidth();
        if (!placeholder && limit > 0 && width > limit) {
            height = Math.max(1, height * limit / width);
            width = limit;
        }
        drawable.setBounds(0, 0, width, height);
        drawable.setCallback(getCallback());
        mDrawable = drawable;
        setBounds(0, 0, width, height);
        if (mRefreshable != null) {
            mRefreshable.refresh();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (mDrawable != null) {
            mDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mDrawable != null) {
            mDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
