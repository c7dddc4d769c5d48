package com.nd.smartcan.datalayer.cache;

/**
 * 缓存方式：列表或详情
 */
public enum CacheMode {
    listCache, detailCache
}
