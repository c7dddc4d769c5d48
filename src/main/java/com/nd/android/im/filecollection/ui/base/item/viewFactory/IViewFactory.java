/*
 * Contract for list adapters: getViewType sorts a data item into an integer type, and
 * getViewHolder builds the holder for that type.
 */
package com.nd.android.im.filecollection.ui.base.item.viewFactory;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.ui.base.item.viewHolder.BaseViewHolder;

/**
 * 添加项ViewHodler管理器接口
 */

public interface IViewFactory<T,V extends BaseViewHolder<T>> {

    int getViewType(T data);

    V getViewHolder(Context context, ViewGroup parent, int viewType);
}
