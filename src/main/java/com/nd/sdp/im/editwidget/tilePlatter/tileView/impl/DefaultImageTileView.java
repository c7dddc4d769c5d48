/*
 * Picture tile view that uses the picture layout and exposes its image view for others to fill.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;

/**
 * 默认图片显示
 */
public class DefaultImageTileView extends BaseIgnoreThumbProgressView {

    protected ImageView 		mThumb;

    public DefaultImageTileView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.default_image_tile_view;
    }

    @Override
    protected void initView() {
        super.initView();
        // Looked up after super.initView inflates the layout, so the id exists when this runs.
        mThumb = (ImageView)findViewById(R.id.iv_picture);
    }

    public ImageView getThumbView() {
        return mThumb;
    }
}
