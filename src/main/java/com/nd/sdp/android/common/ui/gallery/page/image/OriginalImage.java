package com.nd.sdp.android.common.ui.gallery.page.image;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An image page that can also show the image's original, downloaded on the user's request.
 */
public class OriginalImage extends GalleryImage {

    @NonNull
    public final Uri originalUri;

    public OriginalImage(@Nullable Uri thumbUri, @NonNull Uri uri, @NonNull Uri originalUri) {
        super(thumbUri, uri);
        this.originalUri = originalUri;
    }
}
