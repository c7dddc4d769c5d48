package com.nd.sdp.userinfoview.single.default_params;

/**
 * Builds a DefaultAvatar.
 */
public final class DefaultAvatarBuilder {
    private final int mSize;

    public DefaultAvatarBuilder(int size) {
        mSize = size;
    }

    public DefaultAvatar build() {
        return new DefaultAvatar(mSize);
    }
}
