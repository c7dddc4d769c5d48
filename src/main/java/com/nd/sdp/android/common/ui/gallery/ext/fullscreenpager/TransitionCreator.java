package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import com.alexvasilkov.gestures.transition.GestureTransitions;

/**
 * Makes the open and close transition of a gallery once its pager exists.
 */
public interface TransitionCreator {

    GestureTransitions<Integer> getTransitions(GalleryPager galleryPager);
}
