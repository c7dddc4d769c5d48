package com.nd.android.im.remind.sdk.domainModel.alarm;

import rx.Observable;

/**
 * A sent alarm that is finished; it can be deleted.
 */
public interface ICreateFinishedAlarm extends ICreateAlarm {

    Observable<Boolean> delete();
}
