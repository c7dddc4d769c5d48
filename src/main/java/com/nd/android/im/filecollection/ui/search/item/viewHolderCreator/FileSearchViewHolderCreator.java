/*
 * Builds file rows for the search list. It inflates the file item layout and pairs it with a
 * CommonDownloadFileView over that same view, so the holder and the common view work on one shared
 * set of child views.
 */
package com.nd.android.im.filecollection.ui.search.item.viewHolderCreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.CommonDownloadFileView;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.ICommonDownloadView;
import com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.download.IDownloadViewHolderCreator;
import com.nd.android.im.filecollection.ui.search.item.viewHolder.BaseSearchViewHolder;
import com.nd.android.im.filecollection.ui.search.item.viewHolder.FileSearchViewHolder;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class FileSearchViewHolderCreator implements IDownloadViewHolderCreator<BaseSearchViewHolder> {

    public FileSearchViewHolderCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public BaseSearchViewHolder createViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout parameters, and the list attaches the
        // view itself when it shows the row.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);

        ICommonDownloadView commonDownloadView = new CommonDownloadFileView(itemView);

        return new FileSearchViewHolder(itemView, commonDownloadView);
    }

}
