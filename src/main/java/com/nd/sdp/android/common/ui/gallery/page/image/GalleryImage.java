package com.nd.sdp.android.common.ui.gallery.page.image;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * An image page: a thumbnail shown while the image loads, and the image.
 */
public class GalleryImage implements GalleryData {

    @Nullable
    public final Uri thumbUri;
    @NonNull
    public final Uri uri;
    /**
     * Load the image again instead of from the caches.
     */
    public boolean invalidateCache;
    public boolean skipMemoryCache;

    public GalleryImage(@Nullable Uri thumbUri, @NonNull Uri uri) {
        this.thumbUri = thumbUri;
        this.uri = uri;
    }

    public static GalleryImage newImage(@Nullable Uri thumbUri, @NonNull Uri uri) {
        return new GalleryImage(thumbUri, uri);
    }
}
