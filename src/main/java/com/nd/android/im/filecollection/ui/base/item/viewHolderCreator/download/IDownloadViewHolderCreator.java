package com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.download;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.BaseDownloadViewHolder;
import com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.IViewHolderCreator;

/** 每一个Item，对应一种ViewHolderCreator */
public interface IDownloadViewHolderCreator<V extends BaseDownloadViewHolder>
        extends IViewHolderCreator<ICSEntity, V> {

}
