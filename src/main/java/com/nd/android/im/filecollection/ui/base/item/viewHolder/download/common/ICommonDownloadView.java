/*
 * Row contract shared by the common download views: init before any setData, plus recycled and
 * download.
 */
package com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;

/**
 * 通用下载项接口
 */
public interface ICommonDownloadView {

    void init();

    void setData(ICSEntity data);

    void recycled();

    void download();
}
