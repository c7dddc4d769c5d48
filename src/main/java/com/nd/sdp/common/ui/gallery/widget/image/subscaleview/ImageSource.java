package com.nd.sdp.common.ui.gallery.widget.image.subscaleview;

import android.net.Uri;

/**
 * Where a {@link SubsamplingScaleImageView} reads its image from.
 */
public final class ImageSource {

    private final Uri mUri;

    private ImageSource(Uri uri) {
        mUri = uri;
    }

    public static ImageSource uri(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("Uri must not be null");
        }
        return new ImageSource(uri);
    }

    public Uri getUri() {
        return mUri;
    }
}
