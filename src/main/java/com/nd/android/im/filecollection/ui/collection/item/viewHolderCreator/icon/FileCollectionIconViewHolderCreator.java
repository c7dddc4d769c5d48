/*
 * Creates icon-grid view holders for file entries. Each call inflates the checked file icon layout
 * and wraps it in a new FileCollectionIconViewHolder, with no separate download view.
 */
package com.nd.android.im.filecollection.ui.collection.item.viewHolderCreator.icon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.download.IDownloadViewHolderCreator;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.icon.FileCollectionIconViewHolder;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class FileCollectionIconViewHolderCreator implements IDownloadViewHolderCreator<BaseCollectionViewHolder> {

    public FileCollectionIconViewHolderCreator() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public BaseCollectionViewHolder createViewHolder(Context context, ViewGroup parent) {

        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while staying unattached.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_file_icon_checked, parent, false);
        BaseCollectionViewHolder viewHolder = new FileCollectionIconViewHolder(itemView);

        return viewHolder;
    }
}
