package com.nd.android.im.remind.sdk.domainModel;

import android.content.Context;

import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;

/**
 * A view provider that decides whether an alarm still shows, and opens the details of a remind
 * request and of an alarm.
 */
public interface ICheckShowViewProvider extends IViewProvider {

    /** Runs off the main thread. */
    boolean isNeedShowSync(IAlarm pAlarm);

    void showRemindRequestDetail(Context pContext, String pRemindID);

    void showAlarmDetail(Context pContext, IAlarm pAlarm);

    void showAlarmServerDetail(Context pContext, String pAlarmID);
}
