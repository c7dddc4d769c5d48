package com.nd.sdp.android.common.ui.gallery.pagerloader.model;

/**
 * One page of a gallery: the pager's adapter picks the binder for a page by the data's class.
 */
public interface GalleryData {
}
