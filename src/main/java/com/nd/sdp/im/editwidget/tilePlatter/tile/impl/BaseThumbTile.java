package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ThumbFile;

import java.io.File;

import rx.Observable;

/**
 * A transmittable tile shown by a thumbnail (its preview), which has its own way up and down.
 */
public abstract class BaseThumbTile extends BaseTransmittableTile {
    protected ThumbFile mThumbFile = null;

    public BaseThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw) {
        super(pContext, pContainer, fRaw);
    }

    public BaseThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, fRaw, pRemoveListener);
    }

    public BaseThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID) {
        super(pContext, pContainer, pDentryID);
    }

    public BaseThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pDentryID, pRemoveListener);
    }

    /**
     * A thumbnail of a content service file at the given width, kept in the cache folder until
     * the tile's owner gives it another place.
     */
    protected ThumbFile makeThumb(@NonNull String pThumbDentryID, int pThumbSize) {
        ThumbFile thumb = new ThumbFile(this, pThumbDentryID, pThumbSize);
        thumb.setStoreFolder(getContext().getCacheDir().getAbsolutePath());
        thumb.setStoreName(pThumbDentryID + "_" + pThumbSize);
        return thumb;
    }

    public ThumbFile getThumbFile() {
        return mThumbFile;
    }

    public Observable<DownloadProgress> getPreviewDownloadObservable() {
        return mThumbFile.getDownloadObservable(getContext());
    }

    public Observable<UploadProgress> getPreviewUploadObservable() {
        return mThumbFile.getUploadObservable(getContext());
    }
}
