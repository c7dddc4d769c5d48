package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ThumbFile;

import java.io.File;

/**
 * A tile whose thumbnail is the file itself (a picture): the local file while it is here, else
 * the content service's scaled copy of the same dentry.
 */
public abstract class BaseAffixThumbTile extends BaseThumbTile {

    public BaseAffixThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw) {
        super(pContext, pContainer, fRaw);
        mThumbFile = new ThumbFile(this, fRaw);
    }

    public BaseAffixThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, fRaw, pRemoveListener);
        mThumbFile = new ThumbFile(this, fRaw);
    }

    public BaseAffixThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID, int pThumbSize) {
        super(pContext, pContainer, pRawDentryID);
        mThumbFile = makeThumb(pRawDentryID, pThumbSize);
    }

    public BaseAffixThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID, int pThumbSize, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRawDentryID, pRemoveListener);
        mThumbFile = makeThumb(pRawDentryID, pThumbSize);
    }
}
