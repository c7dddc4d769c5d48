package com.nd.android.im.filecollection.sdk.basicService;

import android.content.Context;

/**
 * 文件夹检索接口
 */
public interface IFileSearcher {

    /**
     * 检索文件夹
     *
     * @param pContext Android上下文
     * @return 返回EntitiesResponse对象
     * @throws Exception 抛出的异常
     */
    EntitiesResponse search(Context pContext) throws Exception;

}
