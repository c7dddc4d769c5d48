package com.nd.sdp.im.editwidget.tilePlatter.tile;

import android.view.View;

/**
 * Told when the platter's add tile is clicked.
 */
public interface ITileAddListener {
    void onAddNewTile(View pView);
}
