/*
 * Creates the view holder for folder rows in the move list. It inflates the folder item layout,
 * wraps the root in a CommonDownloadDirView and passes both to a DirMoveViewHolder, so the wrapper
 * and the holder work on the same row view.
 */
package com.nd.android.im.filecollection.ui.move.item.viewHolderCreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.CommonDownloadDirView;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.ICommonDownloadView;
import com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.download.IDownloadViewHolderCreator;
import com.nd.android.im.filecollection.ui.move.item.viewHolder.BaseMoveViewHolder;
import com.nd.android.im.filecollection.ui.move.item.viewHolder.DirMoveViewHolder;
import com.nd.app.factory.tbdx.R;

/**
 * 文件夹创建器
 */
public class DirMoveViewHolderCreator implements IDownloadViewHolderCreator<BaseMoveViewHolder> {
    @Override
    public BaseMoveViewHolder createViewHolder(Context context, ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout params; the row is added to the
        // list later, not here.
        View root = LayoutInflater.from(context).inflate(R.layout.item_dir, parent, false);
        ICommonDownloadView commonDownloadView = new CommonDownloadDirView(root);

        return new DirMoveViewHolder(root, commonDownloadView);

    }
}
