/*
 * Contract for asking the online status of one user, answered through an observable.
 */
package com.nd.android.coresdk.business.queryOnlineStatus;

import android.support.annotation.Keep;

import com.nd.android.coresdk.business.IBusiness;

import rx.Observable;

@Keep
public interface QueryOnlineStatus extends IBusiness
{
    /**
     * 获单个用户线上状态的接口
     *
     * @param uid 用户id
     * @return 该用户在线状态的结果
     */
    Observable<UserOnlineInfo> getQueryOnlineStatusObservable(final String uid);
}
