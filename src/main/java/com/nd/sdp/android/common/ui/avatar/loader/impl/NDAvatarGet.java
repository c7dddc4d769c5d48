package com.nd.sdp.android.common.ui.avatar.loader.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.urlfactory.image.Utils;

/**
 * Loads an avatar as a bitmap, on the calling thread (not the main thread).
 */
public class NDAvatarGet extends NDAvatarLoader<NDAvatarGet> {

    public NDAvatarGet(Context context) {
        super(context);
    }

    public Bitmap get() {
        if (mInvalidateCache) {
            invalidateAvatar(mContext, mUid, mUrlFactory);
        }
        int size = Utils.getSizeFromWidth(mForceSize).getSize();
        return mAvatarImageLoader.getAvatarBitmap(mContext, mUrlFactory.getUrl(mUid, size), mTransformation);
    }
}
