package com.nd.android.im.filecollection.sdk.transferer;

import com.nd.smartcan.content.base.authorize.IGetToken;

/**
 *可下载的
 */
public interface Downloadable {
    /**
     * 获取租户token
     */
    IGetToken getTokenTaker();

    /**
     * CS dentry id
     */
    String getDentryID();

    /**
     * 获取本地保存路径
     */
    String getLocalPath();

    /**
     * 获取服务名
     */
    String getServiceName();
}
