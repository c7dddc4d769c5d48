package com.nd.android.sdp.common.photoviewpager;

import android.widget.ImageView;

/**
 * Hands the photo viewer the thumbnail it opens from.
 */
public interface Callback {

    ImageView getPreviewView(String url);
}
