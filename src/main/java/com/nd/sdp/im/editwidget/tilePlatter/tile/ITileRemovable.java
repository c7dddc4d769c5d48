package com.nd.sdp.im.editwidget.tilePlatter.tile;

import android.view.View;

/**
 * A tile that its view's delete button takes off the platter.
 */
public interface ITileRemovable {
    void onRemoved(View pView);
}
