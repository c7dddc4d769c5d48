package com.nd.sdp.android.common.ui.gallery.page.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;
import com.nd.sdp.common.ui.gallery.widget.image.subscaleview.SubsamplingScaleImageView;

/**
 * The zoomable image of an original-image page, as the image loader sees it.
 */
public class SubsamplingImageAdapterView extends SubsamplingScaleImageView implements ViewAdapter {

    public SubsamplingImageAdapterView(Context context) {
        super(context);
    }

    public SubsamplingImageAdapterView(Context context, AttributeSet attrs) {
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
