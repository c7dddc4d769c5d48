/*
 * Lists three cache update strategies, each with a fixed integer code from 0 to 2 that getValue
 * returns.
 */
package com.nd.android.im.filecollection.sdk.basicService;

/**
 * 缓存更新策略
 */
public enum CacheUpdateStrategy {
    /**
     * 不更新
     */
    No(0),

    /**
     * 使用缓存，但若无缓存，则加入新的缓存内容
     */
    Update(1),

    /**
     * 使用服务端结果，覆盖原有缓存
     */
    Override(2);

    private int mValue = 0;

    private CacheUpdateStrategy(int pValue) {
        mValue = pValue;
    }

    public int getValue() {
        return mValue;
    }
}
