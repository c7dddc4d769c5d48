package com.nd.ent.glide;

import com.nd.smartcan.content.CsManager;

/**
 * The address of a user's avatar, at a size.
 */
public final class AvatarUrlCreator implements IUrlCreator {
    private final long mUid;
    private final int mSize;

    public AvatarUrlCreator(long uid, int size) {
        mUid = uid;
        mSize = size;
    }

    @Override
    public String getUrl() {
        return CsManager.getRealAvatar(mUid, null, mSize);
    }
}
