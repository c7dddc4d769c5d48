package com.nd.smartcan.selfimageloader;

/**
 * 把内容服务的图片地址（dentry://、path://）换成可下载的地址
 */
public interface ICsManager {

    String getRealUrl(String uri);
}
