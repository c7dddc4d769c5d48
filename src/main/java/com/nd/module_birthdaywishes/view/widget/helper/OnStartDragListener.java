package com.nd.module_birthdaywishes.view.widget.helper;

import android.support.v7.widget.RecyclerView;

/**
 * 拖动Item的接口
 *
 */
public interface OnStartDragListener {

    /**
     * 开始拖动Item
     * 
     * @param viewHolder
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    /**
     * 点击Item
     * 
     * @param viewHolder
     */
    void onItemClick(RecyclerView.ViewHolder viewHolder);
}
