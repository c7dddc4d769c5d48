package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.view.View;
import android.view.ViewParent;

import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnSingleTapListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * Closes the gallery that holds the tapped page.
 */
public class OnTapExitListener implements OnSingleTapListener<GalleryData> {

    @Override
    public void onSingelTapConfirmed(View view, GalleryData data, int position) {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof GalleryPager)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ((GalleryPager) parent).exit();
        }
    }
}
