/*
 * Builds the holder for folder rows in the selection list. It inflates the checkbox row layout,
 * wraps it in a CommonDownloadDirView for the shared folder display, and passes both to
 * DirSelectViewHolder. The holder and the helper view then share the same item view.
 */
package com.nd.android.im.filecollection.ui.select.item.viewHolderCreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.CommonDownloadDirView;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.ICommonDownloadView;
import com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.download.IDownloadViewHolderCreator;
import com.nd.android.im.filecollection.ui.select.item.viewHolder.BaseSelectViewHolder;
import com.nd.android.im.filecollection.ui.select.item.viewHolder.DirSelectViewHolder;
import com.nd.app.factory.tbdx.R;

/**
 * 选择列表的 item的dir ViewHolder的创建器
 */
public class DirSelectViewHolderCreator implements IDownloadViewHolderCreator<BaseSelectViewHolder> {

    @Override
    public BaseSelectViewHolder createViewHolder(Context context, ViewGroup parent) {
        // The parent is passed for layout parameters, but attachToRoot is false because
        // RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_dir_checked, parent, false);
        ICommonDownloadView commonDownloadView = new CommonDownloadDirView(itemView);
        return new DirSelectViewHolder(itemView, commonDownloadView);
    }
}
