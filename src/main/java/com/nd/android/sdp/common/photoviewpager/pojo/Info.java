package com.nd.android.sdp.common.photoviewpager.pojo;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * One picture or video of the photo viewer.
 */
public interface Info {

    /**
     * The gallery page that shows this item.
     */
    GalleryData toGalleryData();
}
