package com.nd.android.im.remind.sdk.domainModel.alarm;

import rx.Observable;

/**
 * A received alarm that is finished; it can be deleted.
 */
public interface IRecvFinishedAlarm extends IReceiveAlarm {

    Observable<Boolean> delete();
}
