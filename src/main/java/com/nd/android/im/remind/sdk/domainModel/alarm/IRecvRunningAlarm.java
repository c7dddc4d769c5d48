package com.nd.android.im.remind.sdk.domainModel.alarm;

import android.content.Context;

import rx.Observable;

/**
 * A received alarm that still rings: it can be finished, or put off.
 */
public interface IRecvRunningAlarm extends IReceiveAlarm {

    Observable<Boolean> finish();

    boolean isExpired();

    Observable<Boolean> remindMeLater(Context pContext, int pDelaySecond);

    /** Finishes the remind the alarm comes from. */
    Observable<Boolean> finishOriginRemind();
}
