package com.nd.sdp.android.common.ui.gallery.pagerloader.listener;

import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * One gesture listener of a gallery, limited to the pages whose data is of the given type.
 */
public final class GestureListenerOptions implements OnGestureListener {

    private final Class<? extends GalleryData> mType;
    private final OnSingleTapListener mSingleTap;
    private final OnLongPressedListener mLongPress;

    private GestureListenerOptions(Class<? extends GalleryData> type, OnSingleTapListener singleTap,
                                   OnLongPressedListener longPress) {
        mType = type;
        mSingleTap = singleTap;
        mLongPress = longPress;
    }

    public static <T extends GalleryData> GestureListenerOptions singleTap(OnSingleTapListener<T> listener) {
        return new GestureListenerOptions(GalleryData.class, listener, null);
    }

    public static <T extends GalleryData> GestureListenerOptions singleTap(Class<? extends T> type,
                                                                          OnSingleTapListener<T> listener) {
        return new GestureListenerOptions(type, listener, null);
    }

    public static <T extends GalleryData> GestureListenerOptions longPress(OnLongPressedListener<T> listener) {
        return new GestureListenerOptions(GalleryData.class, null, listener);
    }

    private boolean accepts(GalleryData data) {
        return mType.isInstance(data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onSingleTapConfirmed(View view, GalleryData data, int position) {
        if (mSingleTap == null || !accepts(data)) {
            return false;
        }
        mSingleTap.onSingelTapConfirmed(view, data, position);
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLongPress(View view, GalleryData data, int position) {
        if (mLongPress != null && accepts(data)) {
            mLongPress.onLongPress(view, data, position);
        }
    }

    @Override
    public boolean onDoubleTap(View view, GalleryData data, int position) {
        return false;
    }
}
