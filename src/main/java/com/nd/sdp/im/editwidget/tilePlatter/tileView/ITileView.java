package com.nd.sdp.im.editwidget.tilePlatter.tileView;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

/**
 * The view of one tile: bound to its tile, shown editable (with a delete button) or not.
 */
public interface ITileView {
    void setData(BaseTile pTile);

    void initData();

    void setEditable(boolean pEditable);

    void destory();
}
