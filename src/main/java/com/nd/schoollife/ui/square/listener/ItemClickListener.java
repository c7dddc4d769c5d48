package com.nd.schoollife.ui.square.listener;

import android.view.View;

/**
 * Callback for a click on a list item, reporting the item's position and the view that was
 * clicked.
 */
public interface ItemClickListener {
    /**
     * item点击
     */
    void onItemClick(int position, View clickView);
}
