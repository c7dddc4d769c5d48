package com.nd.android.weibo;

/**
 * 微博SDK配置: what the host hands the SDK, the current user and the microblog service address.
 */
public interface IMicroblogConfigInterface {

	long getCurrentUid();

	String getMicroblogUrl();
}
