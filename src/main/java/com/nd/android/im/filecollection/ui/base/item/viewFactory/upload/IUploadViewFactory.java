/*
 * Narrows the generic factory to upload-list items. getViewType takes an IUploadFile and
 * getViewHolder returns an upload holder, with the view type arriving in the parameter named
 * resource.
 */
package com.nd.android.im.filecollection.ui.base.item.viewFactory.upload;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFile;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.IViewFactory;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.upload.BaseUploadViewHolder;

/**
 * 上传列表ViewHolder管理器接口
 */

public interface IUploadViewFactory<V extends BaseUploadViewHolder> extends IViewFactory<IUploadFile, V> {

    int getViewType(IUploadFile data);

    V getViewHolder(Context context, ViewGroup parent, int resource);
}
