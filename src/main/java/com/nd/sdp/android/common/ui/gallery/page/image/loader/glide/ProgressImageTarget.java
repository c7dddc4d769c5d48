package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;

/**
 * Shows Glide's placeholder, thumbnail and image in a gallery page's view; animated images play.
 */
class ProgressImageTarget extends ViewTarget<View, GlideDrawable> {

    private final ViewAdapter mViewAdapter;

    ProgressImageTarget(ViewAdapter viewAdapter) {
        super(viewAdapter.getView());
        mViewAdapter = viewAdapter;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (placeholder != null) {
            mViewAdapter.setImageDrawable(placeholder);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (errorDrawable != null) {
            mViewAdapter.setImageDrawable(errorDrawable);
        }
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        mViewAdapter.setImageDrawable(resource);
        if (resource.isAnimated()) {
            resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
            resource.start();
        }
    }
}
