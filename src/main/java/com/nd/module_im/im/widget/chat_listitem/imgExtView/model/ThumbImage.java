/*
 * Gallery image that keeps a key and a local file path; BurnImagePageHolder reads both to bind its
 * overlay view.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.model;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;
import com.nd.sdp.imapp.fix.Hack;

public class ThumbImage extends GalleryImage implements KeyedItem {

    private String key;
    private String localPath;
    protected ThumbImage(Uri uri, Uri thumbUri, String key, String localPath) {
        super(uri, thumbUri);
        this.key = key;
        this.localPath = localPath;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Only imageUri is checked, through Preconditions; key and localPath are stored as given, even
     * if null.
     */
    public static GalleryImage create(@Nullable Uri thumbUri, @NonNull Uri imageUri, @NonNull String key, @NonNull String localPath) {
        Preconditions.checkNotNull(imageUri, "Image Uri cannot be null");
        return new ThumbImage(thumbUri, imageUri, key, localPath);
    }
}
