package com.nd.android.im.filecollection.ui.move.adapter;

import android.content.Context;

import com.nd.android.im.filecollection.ui.base.adapter.download.DownloadFileListAdapter;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.IDownloadViewFactory;
import com.nd.android.im.filecollection.ui.move.item.viewHolder.BaseMoveViewHolder;

/**
 * The folders a move may go to.
 */
public class MoveListAdapter extends DownloadFileListAdapter<BaseMoveViewHolder> {

    public MoveListAdapter(Context context, IDownloadViewFactory<BaseMoveViewHolder> viewFactory) {
        super(context, viewFactory);
    }
}
