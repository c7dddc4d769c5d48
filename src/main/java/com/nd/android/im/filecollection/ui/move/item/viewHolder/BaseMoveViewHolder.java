package com.nd.android.im.filecollection.ui.move.item.viewHolder;

import android.view.View;

import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.BaseDownloadViewHolder;

/**
 * An item of the list a move picks its target folder from.
 */
public abstract class BaseMoveViewHolder extends BaseDownloadViewHolder {
    public BaseMoveViewHolder(View itemView) {
        super(itemView);
    }
}
