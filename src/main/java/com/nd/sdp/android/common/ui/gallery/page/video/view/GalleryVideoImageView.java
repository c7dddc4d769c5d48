package com.nd.sdp.android.common.ui.gallery.page.video.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;

/**
 * The thumbnail of a video page; the open and close transition animates it.
 */
public class GalleryVideoImageView extends GestureImageView implements ViewAdapter {

    public GalleryVideoImageView(Context context) {
        super(context);
    }

    public GalleryVideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return getDrawable();
    }
}
