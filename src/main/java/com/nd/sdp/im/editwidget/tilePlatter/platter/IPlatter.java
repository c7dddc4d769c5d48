package com.nd.sdp.im.editwidget.tilePlatter.platter;

import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.IPlatterEventListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

import java.util.List;

import rx.Observable;

/**
 * A view that holds tiles (the attachments of an edit page): it adds, removes and lists them,
 * tells what changed since a backup, and uploads the tiles that need it.
 */
public interface IPlatter {
    void addTile(BaseTile tile);

    void removeTile(BaseTile tile);

    void clearAllTiles();

    List<BaseTile> getAllTiles();

    List<BaseTile> getAddTiles();

    List<BaseTile> getDelTiles();

    boolean contains(BaseTile pTile);

    boolean isChanged();

    List<BaseTile> getExistedTiles(Class pTileClass);

    void backUpTiles();

    void setEditable(boolean bEditable);

    boolean isEditable();

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void setPlatterEvtListener(IPlatterEventListener listener);

    Observable<UploadProgress> getUploadTileProgressObservable();

    Observable<UploadProgress> getUploadTileCompletedObservable();
}
