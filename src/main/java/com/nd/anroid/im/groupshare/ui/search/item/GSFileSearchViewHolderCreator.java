/*
 * Builds search-result rows for files by inflating the shared file-item layout and pairing it with
 * the group-share download view. Each row therefore gets download controls alongside the
 * secret-tag logic in GSFileSearchViewHolder.
 */
package com.nd.anroid.im.groupshare.ui.search.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.ICommonDownloadView;
import com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.download.IDownloadViewHolderCreator;
import com.nd.android.im.filecollection.ui.search.item.viewHolder.BaseSearchViewHolder;
import com.nd.anroid.im.groupshare.ui.base.GSCommonDownloadFileView;
import com.nd.app.factory.tbdx.R;

public class GSFileSearchViewHolderCreator implements IDownloadViewHolderCreator<BaseSearchViewHolder> {

    @Override
    public BaseSearchViewHolder createViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the list attaches
        // the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        ICommonDownloadView commonDownloadView = new GSCommonDownloadFileView(itemView);
        return new GSFileSearchViewHolder(itemView, commonDownloadView);
    }
}
