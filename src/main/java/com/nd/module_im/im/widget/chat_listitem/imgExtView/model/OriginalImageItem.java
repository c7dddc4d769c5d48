/*
 * Gallery image with a separate origin image plus a key, with a factory that picks between this
 * type and ExternalImage.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.model;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImage;
import com.nd.sdp.imapp.fix.Hack;

public class OriginalImageItem extends OriginalImage implements KeyedItem {

    private String key;
    protected OriginalImageItem(Uri uri, Uri thumbUri, @NonNull Uri originUri, @NonNull String key) {
        super(uri, thumbUri, originUri);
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
     * A null originUri, or one whose string is empty, yields an ExternalImage with the same
     * thumbnail, image and key; any other originUri yields an OriginalImageItem, so callers get a
     * GalleryImage either way.
     */
    public static GalleryImage create(Uri thumbUri, Uri imageUri, @Nullable Uri originUri, @NonNull String key) {
        if (originUri == null || TextUtils.isEmpty(originUri.toString())) {
            return ExternalImage.create(thumbUri, imageUri, key);
        } else {
            return new OriginalImageItem(thumbUri, imageUri, originUri, key);
        }
    }
}
