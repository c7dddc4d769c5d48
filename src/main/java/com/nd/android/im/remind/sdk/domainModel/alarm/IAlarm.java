package com.nd.android.im.remind.sdk.domainModel.alarm;

import com.nd.android.im.remind.sdk.basicService.IBaseAlarmInfo;

/**
 * An alarm: one firing of a remind for its receiver.
 */
public interface IAlarm extends IBaseAlarmInfo {

    String getAlarmID();

    String getRemindID();

    String getStatus();
}
