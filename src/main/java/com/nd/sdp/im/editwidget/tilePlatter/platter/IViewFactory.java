package com.nd.sdp.im.editwidget.tilePlatter.platter;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of a platter's tile, one view type per kind of tile.
 */
public interface IViewFactory {
    View getViewByType(Object item, Context context);

    int getViewType(Object item);

    int getViewTypeCount();
}
