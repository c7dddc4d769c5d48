package com.nd.sdp.userinfoview.group.internal;

/**
 * The height a group view's lines (and inserted view) take.
 */
final class HeightInfo {
    private final int mHeight;

    HeightInfo(int height) {
        mHeight = height;
    }

    int getHeight() {
        return mHeight;
    }
}
