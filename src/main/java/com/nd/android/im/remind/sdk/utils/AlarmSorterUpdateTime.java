package com.nd.android.im.remind.sdk.utils;

import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;

import java.util.Comparator;

/**
 * Orders alarms by update time, the latest first.
 */
public class AlarmSorterUpdateTime implements Comparator<IAlarm> {

    @Override
    public int compare(IAlarm pLeft, IAlarm pRight) {
        return pRight.getUpdateTime().compareTo(pLeft.getUpdateTime());
    }
}
