package com.nd.sdp.im.editwidget.tilePlatter.platter.horzScroll;

import android.content.Context;
import android.view.View;

/**
 * Makes the views of a horizontally scrolling platter's items, by view type.
 */
public interface IRecyclerViewFactory<T> {
    int getViewTypeCount();

    View getViewByType(int viewType, Context context);

    int getViewType(T item);
}
