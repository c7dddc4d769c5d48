/*
 * Adapts the file list to ICSEntity rows and adds tap and long-press handling on each row's
 * itemView. A tap starts the holder's download and then tells the listener, but only when a
 * listener is set. With no listener, a tap does nothing, not even the download. A long press
 * returns the listener's answer, or false when there is none, so the event is not consumed.
 */
package com.nd.android.im.filecollection.ui.base.adapter.download;

import android.content.Context;
import android.view.View;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.adapter.FileListAdapter;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.IDownloadViewFactory;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.BaseDownloadViewHolder;

/**
 *DownloadFileListAdapter
 */

public class DownloadFileListAdapter<V extends BaseDownloadViewHolder> extends FileListAdapter<ICSEntity, V> {
    protected OnItemListener mOnItemListener;

    public DownloadFileListAdapter(Context context, IDownloadViewFactory<V> viewFactory) {
        super(context, viewFactory);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    @Override
    public void onBindViewHolder(final V holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The entity is captured when the row is bound, and new listeners replace the old ones
        // each time a holder is rebound, so a click always acts on the item the holder currently
        // shows.
        final ICSEntity entity = mDataList.get(position);
        ((BaseDownloadViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    holder.download();
                    mOnItemListener.onItemClick(entity);
                }
            }
        });
        ((BaseDownloadViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemListener != null ? mOnItemListener.onItemLongClick(entity) : false;
            }
        });
    }

    /**
     * Row callbacks; the boolean from onItemLongClick is passed back as whether the long click was
     * consumed.
     */
    public interface OnItemListener {
        void onItemClick(ICSEntity csEntity);
        boolean onItemLongClick(ICSEntity csEntity);
    }
}
