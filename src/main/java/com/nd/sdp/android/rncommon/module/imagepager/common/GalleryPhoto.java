/*
 * Gallery image model built from a picture URI, with an optional thumbnail URI.
 */
package com.nd.sdp.android.rncommon.module.imagepager.common;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;

public class GalleryPhoto extends GalleryImage {
    public GalleryPhoto(Uri thumb, Uri url) {
        super(thumb, url);
    }
    public GalleryPhoto(Uri url) {
        super(null,url);
    }
}
