package com.nd.smartcan.datalayer.cache;

/**
 * 缓存过期通知的检查者：通知经名为kExpireInformThreadName的工作线程传递
 */
public final class CacheProxyInformChecker {
    public static final String kExpireInformThreadName = "cache_proxy_expire_inform";

    private CacheProxyInformChecker() {
    }
}
