package com.nd.sdp.userinfoview.single.default_params;

/**
 * The avatar a group view shows before the user's items come, at a size in pixels.
 */
public final class DefaultAvatar {
    private final int mSize;

    DefaultAvatar(int size) {
        mSize = size;
    }

    public int getSize() {
        return mSize;
    }
}
