package com.nd.android.sdp.im.boxparser.library;

/**
 * Turns a box image's source into the address it loads from, and names its placeholder.
 */
public interface ImageUrlGetter {

    String getImageUrl(String src, int position);

    int getDefaultImg(String src);
}
