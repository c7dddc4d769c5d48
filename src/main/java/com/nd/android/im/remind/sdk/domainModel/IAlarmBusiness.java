package com.nd.android.im.remind.sdk.domainModel;

import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarmList.ICreatedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.alarmList.IReceivedAlarmList;

import rx.Observable;

/**
 * A business (a component) that reminds its users: its code and name, its alarms, and the views
 * that show them.
 */
public interface IAlarmBusiness {

    String getBizCode();

    String getBizName();

    int getBizResID();

    ICreatedAlarmList getCreatedAlarmList();

    IReceivedAlarmList getReceivedAlarmList();

    Observable<BaseAlarm> getAlarmFromServer(String pAlarmID);

    IViewProvider getViewProvider();
}
