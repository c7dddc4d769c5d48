package com.nd.android.im.remind.sdk.domainModel.remindRequest;

import com.nd.android.im.remind.sdk.basicService.IBaseAlarmInfo;

import rx.Observable;

/**
 * A request to remind the current user, which the user accepts or refuses.
 */
public interface IRemindRequest extends IBaseAlarmInfo {

    String getAuthStatus();

    String getRemindID();

    boolean isExpired();

    Observable<Boolean> accept();

    Observable<Boolean> refuse();
}
