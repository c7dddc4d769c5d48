/*
 * Row for a folder in the selection list. It hands display, download and recycling to an
 * ICommonDownloadView and adds a checkbox. The adapter drives the box through setChecked. User
 * clicks are read back from the box and reported through OnCheckedListener.
 */
package com.nd.android.im.filecollection.ui.select.item.viewHolder;

import android.view.View;
import android.widget.CheckBox;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.ICommonDownloadView;
import com.nd.app.factory.tbdx.R;

/**
 * Dir item viewHolder，用于文件选择
 * <br/>主要实现：
 * <li/>checkBox
 */
public class DirSelectViewHolder extends BaseSelectViewHolder {

    protected ICommonDownloadView mCommonDownloadView;
    protected CheckBox mCbSelect;

    public DirSelectViewHolder(View itemView, ICommonDownloadView commonDownloadView) {
        super(itemView);
        mCommonDownloadView = commonDownloadView;
        // Runs in the constructor so mCbSelect exists before the adapter's first bind calls
        // setChecked.
        init();
    }

    protected void init() {
        mCommonDownloadView.init();
        mCbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
        // A click listener is used rather than a checked-change listener, so programmatic
        // setChecked during bind does not report a toggle back to the adapter.
        mCbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is forwarded only when a listener is set; the adapter sets one on
                // every bind.
                if (mOnCheckedListener != null) {
                    mChecked = mCbSelect.isChecked();
                    mOnCheckedListener.onChecked(mChecked);
                }
            }
        });
    }

    @Override
    public void setData(ICSEntity data) {
        // The base class keeps the entity for getData, which the adapter reads right after
        // binding; the shared view renders it.
        super.setData(data);
        mCommonDownloadView.setData(data);
    }

    @Override
    public void download() {
        mCommonDownloadView.download();
    }

    @Override
    public void recycled() {
        mCommonDownloadView.recycled();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Keeps the visible box in step with the stored flag when rows are rebound.
        mCbSelect.setChecked(checked);
    }
}
