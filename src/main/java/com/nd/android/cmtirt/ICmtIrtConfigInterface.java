package com.nd.android.cmtirt;

/**
 * 评论互动SDK配置: what the host hands the SDK, the current user and the service address.
 */
public interface ICmtIrtConfigInterface {

    long getCurrentUid();

    String getCmtIrtUrl();
}
