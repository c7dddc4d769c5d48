/*
 * Base for list rows that carry a check state and report user toggles through OnCheckedListener.
 * The adapter sets the state on bind, and subclasses fire the listener when the user changes it.
 */
package com.nd.android.im.filecollection.ui.select.item.viewHolder;

import android.view.View;

import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.BaseDownloadViewHolder;

/**
 * 带选择框的基类
 * <br/>实现：设置选中状态、点击Listener
 */
public abstract class BaseSelectViewHolder extends BaseDownloadViewHolder {

    public interface OnCheckedListener {
        void onChecked(boolean checked);
    }

    public BaseSelectViewHolder(View itemView) {
        super(itemView);
    }

    protected boolean mChecked;

    protected OnCheckedListener mOnCheckedListener;

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Only stores the flag here; subclasses that own a widget also update it.
     */
    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        mOnCheckedListener = onCheckedListener;
    }

}
