/*
 * Builds the list-row view holder used for file entries in a group share collection list. It
 * inflates the checked-file row layout, wraps that row in a group-share download view, and hands
 * both to the shared file list view holder.
 */
package com.nd.anroid.im.groupshare.ui.collection.item.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.ICommonDownloadView;
import com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.download.IDownloadViewHolderCreator;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.list.FileCollectionListViewHolder;
import com.nd.anroid.im.groupshare.ui.base.GSCommonDownloadFileView;
import com.nd.app.factory.tbdx.R;

public class GSFileCollectionListViewHolderCreator implements IDownloadViewHolderCreator<BaseCollectionViewHolder> {

    @Override
    public BaseCollectionViewHolder createViewHolder(Context context, ViewGroup parent) {
        // Passing false for attachToRoot lets the list attach the row itself while the parent
        // still supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_file_checked, parent, false);
        // The download view and the holder are built on the same inflated row, so download state
        // and row content share one view tree.
        ICommonDownloadView commonDownloadView = new GSCommonDownloadFileView(itemView);
        return new FileCollectionListViewHolder(itemView, commonDownloadView);
    }
}
