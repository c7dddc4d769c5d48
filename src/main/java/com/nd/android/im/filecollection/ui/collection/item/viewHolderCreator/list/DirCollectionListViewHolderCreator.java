/*
 * Creates list-row view holders for directory entries. Each call inflates the checked directory
 * row layout, builds a CommonDownloadDirView over that same row, and passes both to a new
 * DirCollectionListViewHolder. Every row gets its own download view and holder, so no state is
 * shared between rows.
 */
package com.nd.android.im.filecollection.ui.collection.item.viewHolderCreator.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.CommonDownloadDirView;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.ICommonDownloadView;
import com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.download.IDownloadViewHolderCreator;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.list.DirCollectionListViewHolder;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class DirCollectionListViewHolderCreator implements IDownloadViewHolderCreator<BaseCollectionViewHolder> {

    public DirCollectionListViewHolderCreator() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public BaseCollectionViewHolder createViewHolder(Context context, ViewGroup parent) {

        // attachToRoot is false, so the row is returned unattached with the parent's layout params
        // applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_dir_checked, parent, false);
        // This must exist before the holder is built, because the holder's constructor calls
        // init() on it at once.
        ICommonDownloadView commonDownloadView = new CommonDownloadDirView(itemView);
        BaseCollectionViewHolder viewHolder = new DirCollectionListViewHolder(itemView, commonDownloadView);

        return viewHolder;
    }
}
