/*
 * Retry predicate: returns true while the given count stays below retryTime.
 */
package com.nd.sdp.livepush.core.base.dao;

import rx.functions.Func2;

/**
 * Object: Retry
 * Description: 重试请求
 */

public class Retry implements Func2<Integer, Throwable, Boolean> {

    private int retryTime = 3;

    public Retry(int retryTime){
        this.retryTime = retryTime;
    }

    @Override
    public Boolean call(Integer integer, Throwable throwable) {
        // With retryTime 3, counts 1 and 2 give true and 3 gives false.
        return integer < retryTime;
    }
}
