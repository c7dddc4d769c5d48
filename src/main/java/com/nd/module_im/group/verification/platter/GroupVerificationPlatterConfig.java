package com.nd.module_im.group.verification.platter;

import android.content.Context;
import android.view.View;

import com.nd.sdp.im.editwidget.tilePlatter.platter.IViewFactory;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseAddTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseIMImageTileView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.DefaultAddTileView;

/**
 * The views of a join verification's picture platter: the add tile, which opens the picker, and
 * one view per picture the user adds.
 */
public class GroupVerificationPlatterConfig implements IViewFactory {
    private static final int TYPE_ADD = 0;
    private static final int TYPE_IMAGE = 1;

    @Override
    public View getViewByType(Object item, Context context) {
        return getViewType(item) == TYPE_ADD ? new DefaultAddTileView(context) : new BaseIMImageTileView(context);
    }

    @Override
    public int getViewType(Object item) {
        return item instanceof BaseAddTile ? TYPE_ADD : TYPE_IMAGE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
