package com.nd.android.sdp.common.photoviewpager.pojo;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;

/**
 * The gallery page of a {@link PicInfo}.
 */
public class GalleryPicInfo extends GalleryImage implements ConvertableData {

    private final Info mInfo;

    public GalleryPicInfo(Uri thumbUri, Uri uri, Info info) {
        super(thumbUri, uri);
        mInfo = info;
    }

    @Override
    public Info convert() {
        return mInfo;
    }
}
