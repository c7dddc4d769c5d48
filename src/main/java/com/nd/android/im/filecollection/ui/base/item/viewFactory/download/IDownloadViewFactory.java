/*
 * Narrows the generic factory to download-list entities. getViewType takes an ICSEntity and
 * getViewHolder returns a download holder, with the view type arriving in the parameter named
 * resource.
 */
package com.nd.android.im.filecollection.ui.base.item.viewFactory.download;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.IViewFactory;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.BaseDownloadViewHolder;

/**
 * 下载列表ViewHolder管理器接口
 */

public interface IDownloadViewFactory<V extends BaseDownloadViewHolder> extends IViewFactory<ICSEntity, V> {

    int getViewType(ICSEntity data);

    V getViewHolder(Context context, ViewGroup parent, int resource);
}
