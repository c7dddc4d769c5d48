package com.nd.sdp.android.gcl.glide;

/**
 * A picture's address that depends on the size it is shown at.
 */
public interface IResizeModel {

    String buildUrl(int resizeWidth, int resizeHeight);
}
