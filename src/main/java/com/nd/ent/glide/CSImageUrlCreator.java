package com.nd.ent.glide;

import com.nd.smartcan.content.CsManager;

/**
 * The address of a content service image by its dentry id, at a size.
 */
public final class CSImageUrlCreator implements IUrlCreator {
    private final String mDentryId;
    private final int mSize;

    public CSImageUrlCreator(String dentryId, int size) {
        mDentryId = dentryId;
        mSize = size;
    }

    @Override
    public String getUrl() {
        return CsManager.getDownCsUrlByRange(mDentryId, null, null, mSize > 0 ? String.valueOf(mSize) : null,
                null, null, null);
    }
}
