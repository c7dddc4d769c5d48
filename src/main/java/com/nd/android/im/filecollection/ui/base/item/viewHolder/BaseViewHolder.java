/*
 * RecyclerView holder base that keeps the bound item in mData through getData and setData.
 * Subclasses must implement the abstract recycled hook.
 */
package com.nd.android.im.filecollection.ui.base.item.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

/**
 * RecyclerView列表显示 item View封装
 */

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder{

    protected T mData;

    public BaseViewHolder(View itemView) {

        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }

    public abstract void recycled();
}
