package com.nd.sdp.im.editwidget.tilePlatter.platter;

import android.content.Context;

import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTransmittableTile;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The tiles of a platter, in the order they were added: what was added and removed since the last
 * backup, which tiles are editable, and the upload of every tile that needs one.
 */
public class TileHub {
    private final Context mContext;
    private final List<BaseTile> mTiles = new ArrayList<>();
    private final List<BaseTile> mBackupTiles = new ArrayList<>();
    private boolean mEditable = false;

    public TileHub(Context pContext) {
        mContext = pContext;
    }

    /**
     * A tile already on the platter is not added twice; a new tile takes the platter's editable
     * state.
     */
    public void addTile(BaseTile pTile) {
        if (!mTiles.contains(pTile)) {
            pTile.setEditable(mEditable);
            mTiles.add(pTile);
        }
    }

    public void removeTile(BaseTile pTile) {
        mTiles.remove(pTile);
    }

    public void clearAllTile() {
        mTiles.clear();
    }

    public List<BaseTile> getTiles() {
        return mTiles;
    }

    public boolean contains(BaseTile pTile) {
        return mTiles.contains(pTile);
    }

    public void backupTiles() {
        mBackupTiles.clear();
        mBackupTiles.addAll(mTiles);
    }

    public List<BaseTile> getAddTiles() {
        List<BaseTile> result = new ArrayList<>(mTiles);
        result.removeAll(mBackupTiles);
        return result;
    }

    public List<BaseTile> getDelTiles() {
        List<BaseTile> result = new ArrayList<>(mBackupTiles);
        result.removeAll(mTiles);
        return result;
    }

    public boolean isTilesChanged() {
        return !getAddTiles().isEmpty() || !getDelTiles().isEmpty();
    }

    public List<BaseTile> getExistedTiles(Class pTileClass) {
        return PlatterUtils.getExistedTiles(mTiles, pTileClass);
    }

    public void setEditable(boolean pEditable) {
        mEditable = pEditable;
        for (BaseTile tile : mTiles) {
            tile.setEditable(pEditable);
        }
    }

    public boolean isEditable() {
        return mEditable;
    }

    /**
     * Tiles hold no running work of their own across a pause: their uploads belong to whoever
     * subscribed to them.
     */
    public void onPause() {
    }

    /**
     * The progress of every tile that needs an upload, one upload after the other, in the
     * platter's order; it completes once all are up (at once when none needs one).
     */
    public Observable<UploadProgress> getUploadTileProgressObservable() {
        return Observable.concat(Observable.from(getUploads(false)));
    }

    /**
     * One progress a tile, when its upload has completed.
     */
    public Observable<UploadProgress> getUploadTileCompletedObservable() {
        return Observable.concat(Observable.from(getUploads(true)));
    }

    private List<Observable<UploadProgress>> getUploads(boolean pLastOnly) {
        List<Observable<UploadProgress>> uploads = new ArrayList<>();
        for (BaseTile tile : new ArrayList<>(mTiles)) {
            if (tile instanceof BaseTransmittableTile && ((BaseTransmittableTile) tile).isNeedUpload()) {
                Observable<UploadProgress> upload = ((BaseTransmittableTile) tile).getUploadObservable(mContext);
                uploads.add(pLastOnly ? upload.takeLast(1) : upload);
            }
        }
        return uploads;
    }
}
