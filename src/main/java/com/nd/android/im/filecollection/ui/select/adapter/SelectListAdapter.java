/*
 * Lists folders with a checkbox per row and keeps at most one checked entity in mSelectData. Each
 * bind sets the row's check state from mSelectData. It also gives the row a listener that replaces
 * or clears mSelectData and forwards the result to OnSelectChangeListener. The listener's owner
 * must refresh the list so other rows show the new single selection.
 */
package com.nd.android.im.filecollection.ui.select.adapter;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.adapter.download.DownloadFileListAdapter;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.IDownloadViewFactory;
import com.nd.android.im.filecollection.ui.select.item.viewHolder.BaseSelectViewHolder;

/**
 * Adapter列表：选择文件夹
 * <br/>RecyclerView 列表
 */
public class SelectListAdapter extends DownloadFileListAdapter<BaseSelectViewHolder> {

    public interface OnSelectChangeListener {
        void onSelectChange(ICSEntity entity);
    }

    /**
     * 文件选择 item 带有CheckBox
     */
    public SelectListAdapter(Context context, IDownloadViewFactory<BaseSelectViewHolder> viewFactory) {
        super(context, viewFactory);
    }

    protected ICSEntity mSelectData;
    protected OnSelectChangeListener mOnSelectChangeListener;

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.mOnSelectChangeListener = onSelectChangeListener;
    }

    public void setSelectData(ICSEntity selectData) {
        this.mSelectData = selectData;
    }

    public ICSEntity getSelectData() {
        return mSelectData;
    }

    @Override
    public void onBindViewHolder(BaseSelectViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ICSEntity entity = holder.getData();
        // Rows are matched to the selection by ID. For example, if folder B was checked before a
        // rebind, only the row whose entity has B's ID is shown checked.
        if (mSelectData != null && mSelectData.getID() == entity.getID()) {
            holder.setChecked(true);
        } else {
            holder.setChecked(false);
        }

        // A new listener is set on every bind because recycled holders show different entities;
        // the closure keeps this bind's entity.
        holder.setOnCheckedListener(new BaseSelectViewHolder.OnCheckedListener() {

            @Override
            public void onChecked(boolean checked) {
                if (checked) {
                    mSelectData = entity;
                } else {
                    // Unchecking reports null, which the activity treats as "use the current
                    // folder".
                    mSelectData = null;
                }

                if (mOnSelectChangeListener != null) {
                    mOnSelectChangeListener.onSelectChange(mSelectData);
                }
            }
        });
    }

}
