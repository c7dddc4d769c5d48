package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ThumbFile;

import java.io.File;

/**
 * A tile whose thumbnail is a file of its own (a video's first frame), uploaded and downloaded
 * apart from the tile's file.
 */
public abstract class BaseIndividualThumbTile extends BaseThumbTile {

    public BaseIndividualThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw, @NonNull File fThumb) {
        super(pContext, pContainer, fRaw);
        mThumbFile = new ThumbFile(this, fThumb);
    }

    public BaseIndividualThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID,
                                   @NonNull String pThumbDentryID, int pThumbSize) {
        super(pContext, pContainer, pRawDentryID);
        mThumbFile = makeThumb(pThumbDentryID, pThumbSize);
    }
}
