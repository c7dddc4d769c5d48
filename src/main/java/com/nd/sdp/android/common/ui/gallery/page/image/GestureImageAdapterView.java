package com.nd.sdp.android.common.ui.gallery.page.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;

/**
 * The zoomable image of a gallery page, as the image loader sees it.
 */
public class GestureImageAdapterView extends GestureImageView implements ViewAdapter {

    public GestureImageAdapterView(Context context) {
        super(context);
    }

    public GestureImageAdapterView(Context context, AttributeSet attrs) {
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
