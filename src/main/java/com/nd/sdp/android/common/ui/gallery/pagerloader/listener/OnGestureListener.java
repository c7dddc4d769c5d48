package com.nd.sdp.android.common.ui.gallery.pagerloader.listener;

import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * The gestures a page reports, with the page's view, data and position.
 */
public interface OnGestureListener {

    boolean onSingleTapConfirmed(View view, GalleryData data, int position);

    void onLongPress(View view, GalleryData data, int position);

    boolean onDoubleTap(View view, GalleryData data, int position);
}
