package com.nd.android.forum;

/**
 * 论坛SDK配置: what the host hands the forum SDK (the signed-in user, the forum server's address).
 */
public interface IForumConfig {

    long getCurrentUid();

    String getForumUrl();
}
