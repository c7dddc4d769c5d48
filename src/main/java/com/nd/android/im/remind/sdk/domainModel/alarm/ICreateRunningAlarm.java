package com.nd.android.im.remind.sdk.domainModel.alarm;

import rx.Observable;

/**
 * A sent alarm that still rings; its sender can take it back.
 */
public interface ICreateRunningAlarm extends ICreateAlarm {

    Observable<Boolean> rollback();
}
