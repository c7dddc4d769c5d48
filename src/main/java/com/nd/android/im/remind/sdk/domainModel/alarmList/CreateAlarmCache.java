package com.nd.android.im.remind.sdk.domainModel.alarmList;

import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The alarms of one business that the current user sent, as last read from the server; null
 * until read.
 */
public class CreateAlarmCache {

    private List<ICreateAlarm> mAllCreatedList;

    public synchronized List<ICreateAlarm> getAllCreatedList() {
        return mAllCreatedList;
    }

    public synchronized void setAllCreatedList(List<ICreateAlarm> pList) {
        mAllCreatedList = new CopyOnWriteArrayList<>(pList);
    }

    /** Adds the alarm, in place of a cached one with its id. */
    public synchronized void add(ICreateAlarm pAlarm) {
        if (mAllCreatedList == null) {
            mAllCreatedList = new CopyOnWriteArrayList<>();
        }
        delete(pAlarm);
        mAllCreatedList.add(pAlarm);
    }

    /** Removes the cached alarm with the alarm's id. */
    public synchronized void delete(ICreateAlarm pAlarm) {
        if (mAllCreatedList == null) {
            return;
        }
        for (ICreateAlarm alarm : mAllCreatedList) {
            if (alarm.getAlarmID().equalsIgnoreCase(pAlarm.getAlarmID())) {
                mAllCreatedList.remove(alarm);
            }
        }
    }

    public synchronized void clear() {
        mAllCreatedList = null;
    }
}
