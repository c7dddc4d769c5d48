package com.nd.android.im.remind.sdk.domainModel;

import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;

/**
 * A view provider that decides whether an alarm still shows.
 */
public interface ICheckShowViewProvider extends IViewProvider {

    /** Runs off the main thread. */
    boolean isNeedShowSync(IAlarm pAlarm);
}
