package com.nd.android.sdp.im.boxparser.library;

/**
 * Told when a link of a box is clicked: its address.
 */
public interface OnSpanClick {

    void onClick(String url);
}
