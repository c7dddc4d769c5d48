package com.nd.android.im.filecollection.sdk.basicService;

import android.content.Context;

/**
 * 获取更多的收藏文件
 */
public interface IFileGetter {

    /**
     * 获取缓存更新策略
     *
     * @return 缓存更新策略
     */
    CacheUpdateStrategy getCacheUpdateStrategy();

    /**
     * 获取更多的项
     *
     * @param pContext Android上下文
     * @return 返回EntitiesResponse对象
     * @throws Exception 抛出的异常
     */
    EntitiesResponse getMore(Context pContext) throws Exception;
}
