package com.nd.sdp.im.editwidget.tilePlatter.tile;

import android.content.Context;
import android.view.View;

import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;

/**
 * One item of a platter (a picture, a video, a file, the add button), shown by a tile view.
 */
public interface ITile {
    Context getContext();

    ITileView getView();

    void setView(ITileView pView);

    boolean isEditable();

    void setEditable(boolean pEditable);

    void onClick(View pView);
}
