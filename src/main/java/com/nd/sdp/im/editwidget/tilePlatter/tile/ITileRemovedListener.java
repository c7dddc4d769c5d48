package com.nd.sdp.im.editwidget.tilePlatter.tile;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

/**
 * Told when a tile has been taken off its platter by its delete button.
 */
public interface ITileRemovedListener {
    void onTileRemoved(BaseTile pTile);
}
