package com.nd.android.im.filecollection.sdk.transferer;

import com.nd.smartcan.content.base.authorize.IGetToken;

/**
 * 任何可以上传的接口
 */
public interface Uploadable {
    /**
     * 获取本地文件路径
     */
    String getFileLocalPath();

    /**
     * 获取tag
     */
    String getTag();

    /**
     * 获取MD5
     */
    String getMd5();

    /**
     * 获取最终存储到云存储时的名字
     */
    String getRemoteStoreName();

    /**
     * 获取服务名
     */
    String getServiceName();

    /**
     * 获取对应租户的token
     */
    IGetToken getTokenTaker();
}
