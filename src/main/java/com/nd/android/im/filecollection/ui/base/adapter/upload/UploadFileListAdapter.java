/*
 * Adapts the file list to IUploadFile rows and wires each bound row to two listeners. A tap starts
 * the holder's upload and then tells the item listener, but only when that listener is set. A long
 * press returns the listener's answer, or false without one. The upload listener set on the
 * adapter is handed to every holder at bind time, so holders never need their own reference to the
 * adapter.
 */
package com.nd.android.im.filecollection.ui.base.adapter.upload;

import android.content.Context;
import android.view.View;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFile;
import com.nd.android.im.filecollection.ui.base.adapter.FileListAdapter;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.IViewFactory;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.upload.BaseUploadViewHolder;

/**
 *UploadFileListAdapter
 */

public class UploadFileListAdapter<V extends BaseUploadViewHolder> extends FileListAdapter<IUploadFile, V> {
    protected OnItemListener mOnItemListener;
    protected BaseUploadViewHolder.OnUploadListener mOnUploadListener;

    public UploadFileListAdapter(Context context, IViewFactory<IUploadFile, V> viewFactory) {
        super(context, viewFactory);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    public void setOnUploadListener(BaseUploadViewHolder.OnUploadListener onUploadListener) {
        this.mOnUploadListener = onUploadListener;
    }

    @Override
    public void onBindViewHolder(final V holder, final int position) {
        super.onBindViewHolder(holder, position);
        final IUploadFile uploadFile = mDataList.get(position);
        ((BaseUploadViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an item listener, a tap neither starts the upload nor notifies anyone.
                if (mOnItemListener != null) {
                    holder.upload();
                    mOnItemListener.onItemClick(uploadFile);
                }
            }
        });
        ((BaseUploadViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemListener != null ? mOnItemListener.onItemLongClick(uploadFile) : false;
            }
        });
        // When no upload listener is set, the holder's setter isn't called, so a rebound holder
        // keeps whatever listener it already had.
        if (mOnUploadListener != null) {
            holder.setOnUploadListener(mOnUploadListener);
        }
    }

    /**
     * Row callbacks; the boolean from onItemLongClick is passed back as whether the long click was
     * consumed.
     */
    public interface OnItemListener {
        void onItemClick(IUploadFile uploadFile);
        boolean onItemLongClick(IUploadFile uploadFile);
    }
}
