/*
 * Gallery image that also carries a string key through KeyedItem; OriginalImageItem.create returns
 * one when no origin image is given.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.model;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;
import com.nd.sdp.imapp.fix.Hack;

public class ExternalImage extends GalleryImage implements KeyedItem {

    private String key;

    protected ExternalImage(Uri uri, Uri thumbUri, String key) {
        super(uri, thumbUri);
        this.key = key;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Fails through Preconditions when imageUri is null; thumbUri may be null and key is stored as
     * given.
     */
    public static ExternalImage create(@Nullable Uri thumbUri, @NonNull Uri imageUri, @NonNull String key) {
        Preconditions.checkNotNull(imageUri, "Image Uri cannot be null");
        return new ExternalImage(thumbUri, imageUri, key);
    }
}
