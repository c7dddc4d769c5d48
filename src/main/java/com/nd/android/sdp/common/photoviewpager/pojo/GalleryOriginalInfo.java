package com.nd.android.sdp.common.photoviewpager.pojo;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImage;

/**
 * The gallery page of a picture that can also show its original.
 */
public class GalleryOriginalInfo extends OriginalImage implements ConvertableData {

    private final Info mInfo;

    public GalleryOriginalInfo(Uri thumbUri, Uri uri, Uri originalUri, Info info) {
        super(thumbUri, uri, originalUri);
        mInfo = info;
    }

    @Override
    public Info convert() {
        return mInfo;
    }
}
