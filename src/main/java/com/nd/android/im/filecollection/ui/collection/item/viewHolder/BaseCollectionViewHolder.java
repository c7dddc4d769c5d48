/*
 * Adds three selection flags, checked, checkbox visible and enabled, to the download view holder.
 * The adapter writes all three on each bind and reads checked and enabled back in its click
 * toggle. Here the setters only store the flag; subclasses override them to also update their
 * checkbox.
 */
package com.nd.android.im.filecollection.ui.collection.item.viewHolder;

import android.view.View;

import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.BaseDownloadViewHolder;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 收藏-基础-视图-持有类
 */
public abstract class BaseCollectionViewHolder extends BaseDownloadViewHolder {
    // 是否被选中
    protected boolean mChecked;
    // 是否显示选中框
    protected boolean mCheckVisible;
    // 是否可用
    protected boolean mCheckEnable;

    public BaseCollectionViewHolder(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 获得选中状态
    public boolean isChecked() {
        return mChecked;
    }

    // 设置选中状态
    public void setChecked(boolean checked) {
        // Subclasses that override this call super first so isChecked stays in step with the
        // checkbox.
        mChecked = checked;
    }

    // 获得可见状态
    public boolean isCheckVisible() {
        return mCheckVisible;
    }

    // 设置可见状态
    public void setCheckVisible(boolean checkVisible) {
        mCheckVisible = checkVisible;
    }

    // 是否可用
    public boolean isCheckEnable() {
        return mCheckEnable;
    }

    // 设置可用状态
    public void setCheckEnable(boolean checkEnable) {
        mCheckEnable = checkEnable;
    }
}
