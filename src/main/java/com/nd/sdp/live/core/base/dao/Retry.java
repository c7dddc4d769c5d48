/*
 * Predicate for RxJava retry that allows another attempt while the count is below retryTime,
 * logging each. With retryTime 3, call(2, e) returns true and call(3, e) returns false.
 */
package com.nd.sdp.live.core.base.dao;

import com.nd.sdp.live.core.base.utils.AppDebugUtils;

import rx.functions.Func2;

public class Retry implements Func2<Integer,Throwable,Boolean>{
    private int retryTime = 3;

    public Retry(int retryTime) {
        this.retryTime = retryTime;
    }

    @Override
    public Boolean call(Integer integer, Throwable throwable) {
        if (integer < retryTime) {
            AppDebugUtils.loges(getClass().getSimpleName(),"@requestBroadcast：" + integer);
            return true;
        } else {
            return false;
        }
    }
}
