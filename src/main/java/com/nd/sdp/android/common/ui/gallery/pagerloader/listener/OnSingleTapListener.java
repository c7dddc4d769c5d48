package com.nd.sdp.android.common.ui.gallery.pagerloader.listener;

import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

public interface OnSingleTapListener<T extends GalleryData> {

    void onSingelTapConfirmed(View view, T data, int position);
}
