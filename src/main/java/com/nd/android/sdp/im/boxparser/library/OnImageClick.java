package com.nd.android.sdp.im.boxparser.library;

import java.util.ArrayList;

/**
 * Told when a box image is clicked: its position among the box's images.
 */
public interface OnImageClick {

    void onClick(int position, ArrayList<String> images);
}
