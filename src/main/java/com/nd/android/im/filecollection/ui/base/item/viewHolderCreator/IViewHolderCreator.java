package com.nd.android.im.filecollection.ui.base.item.viewHolderCreator;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.ui.base.item.viewHolder.BaseViewHolder;

/** ViewHolderCreator接口 */
public interface IViewHolderCreator<T, V extends BaseViewHolder<T>> {
    /**
     * 创建ViewHolder的方法
     *
     * @param context 上下文
     * @param parent  父View
     * @return ViewHolder的实例
     */
    V createViewHolder(Context context, ViewGroup parent);
}
