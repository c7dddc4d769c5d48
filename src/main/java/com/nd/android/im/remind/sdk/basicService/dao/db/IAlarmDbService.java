package com.nd.android.im.remind.sdk.basicService.dao.db;

import com.nd.android.im.remind.sdk.basicService.dao.db.data.AlarmEntity;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RecentNoAskEntity;

import java.util.List;

/**
 * The device's store of received alarms and of the users not to be asked about again.
 */
public interface IAlarmDbService {

    List<AlarmEntity> getAllAlarm();

    List<AlarmEntity> getAlarm(String pBiz, String pStatus);

    AlarmEntity getAlarm(String pAlarmID);

    boolean saveOrUpdateAlarmList(List<AlarmEntity> pEntities);

    boolean saveOrUpdateAlarm(AlarmEntity pEntity);

    boolean deleteAlarm(AlarmEntity pEntity);

    void clearAlarm();

    List<RecentNoAskEntity> getAllRecent();

    RecentNoAskEntity getRecent(String pBiz, Long pUid, String pUserType);

    boolean saveOrUpateRecent(String pBiz, Long pUid, String pUserType, long pTime);

    boolean deleteRecent(String pBiz, Long pUid, String pUserType);

    void clearRecent();
}
