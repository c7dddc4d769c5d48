package com.nd.android.im.remind.sdk.basicService.dao;

import com.nd.android.im.remind.sdk.basicService.dao.db.data.RecentNoAskEntity;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;

import java.util.List;

/**
 * The received alarms of the current user on the device, and the users not to be asked about
 * again.
 */
public interface IAlarmStoreService {

    /** Stores the synchronized alarms (null: none) and loads every stored one. */
    void init(List<IReceiveAlarm> pAlarms);

    List<IReceiveAlarm> getAll();

    IReceiveAlarm getByAlarmID(String pAlarmID);

    List<IRecvRunningAlarm> getRunnings(String pBizCode);

    List<IRecvFinishedAlarm> getFinished(String pBizCode);

    void add(IReceiveAlarm pAlarm);

    void delete(IReceiveAlarm pAlarm);

    void clear();

    RecentNoAskEntity getRecent(String pBizCode, Long pUserID, String pUserType);

    void saveOrUpdateRecent(String pBizCode, Long pUserID, String pUserType, long pTime);
}
