package com.nd.android.im.remind.sdk.domainModel.alarmList;

import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateRunningAlarm;

import java.util.List;

import rx.Observable;

/**
 * The alarms of a business that the current user sent.
 */
public interface ICreatedAlarmList {

    Observable<List<ICreateRunningAlarm>> getRunning();

    Observable<List<ICreateFinishedAlarm>> getFinished();

    Observable<ICreateAlarm> get(String pAlarmID);

    Observable<ICreateAlarm> onAlarmChanged(String pAlarmID, DispatchAlarmChanged pChanged);

    Boolean delete(ICreateAlarm pAlarm);

    Boolean add(ICreateAlarm pAlarm);

    void clear();
}
