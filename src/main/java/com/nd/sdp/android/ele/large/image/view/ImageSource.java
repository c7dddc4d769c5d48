package com.nd.sdp.android.ele.large.image.view;

import android.graphics.Bitmap;

/**
 * A picture for a {@link LargeImageView}: a bitmap in memory, or a file to decode.
 */
public final class ImageSource {

    private final Bitmap mBitmap;
    private final String mUri;

    private ImageSource(Bitmap bitmap, String uri) {
        mBitmap = bitmap;
        mUri = uri;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(bitmap, null);
    }

    public static ImageSource uri(String uri) {
        return new ImageSource(null, uri);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getUri() {
        return mUri;
    }
}
