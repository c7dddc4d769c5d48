/*
 * Base for gallery items that reports no combined thumbnail and full-size GalleryData by returning
 * null.
 */
package com.nd.module_im.im.widget.chat_listitem.gallery;

import android.support.annotation.Nullable;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

public abstract class BaseGalleryItem implements GalleryItemInfo {
    @Nullable
    @Override
    public GalleryData getThumbAndFullData() {
        return null;
    }
}
