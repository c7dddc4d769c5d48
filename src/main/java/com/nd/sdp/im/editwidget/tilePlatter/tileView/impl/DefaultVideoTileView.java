/*
 * Video tile view that inflates the video layout and keeps its thumbnail image and the mask image
 * drawn over it.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;

/**
 * 默认视频显示
 */
public class DefaultVideoTileView extends BaseIgnoreThumbProgressView {

    protected ImageView mThumb;
    protected ImageView mMask;

    public DefaultVideoTileView(Context pContext) {
        super(pContext);
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.default_video_tile_view;
    }

    @Override
    protected void initView() {
        super.initView();;
        // Both lookups need the layout inflated by super.initView first.
        mThumb = (ImageView)findViewById(R.id.iv_video_thumb);
        mMask = (ImageView)findViewById(R.id.iv_video_mask);
    }

    /**
     * Only the thumbnail is exposed; the mask stays internal to this view.
     */
    public ImageView getThumbView() {
        return mThumb;
    }
}
