package com.nd.android.im.remind.sdk.basicService.dao.impl;

import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.db.IAlarmDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.AlarmEntity;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RecentNoAskEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.utils.DataConverter;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The received alarms in memory, written through to the user's database, where each alarm is kept
 * as its server JSON.
 */
public class AlarmStoreServiceImpl implements IAlarmStoreService {

    private final IAlarmDbService mDbService;
    private final Map<String, IReceiveAlarm> mAlarms = new LinkedHashMap<>();

    public AlarmStoreServiceImpl(IAlarmDbService pDbService) {
        mDbService = pDbService;
    }

    @Override
    public synchronized void init(List<IReceiveAlarm> pAlarms) {
        if (pAlarms != null) {
            for (IReceiveAlarm alarm : pAlarms) {
                if (AlarmStatus.Deleted.getValue().equalsIgnoreCase(alarm.getStatus())) {
                    delete(alarm);
                } else {
                    add(alarm);
                }
            }
        }
        mAlarms.clear();
        for (AlarmEntity entity : mDbService.getAllAlarm()) {
            AlarmBean bean = DataConverter.getAlarmBeanFromJson(entity.getRawData());
            if (bean != null) {
                mAlarms.put(bean.getAlarmID(), DataConverter.genRecvAlarmObjectFromBean(bean));
            }
        }
    }

    @Override
    public synchronized List<IReceiveAlarm> getAll() {
        return new ArrayList<>(mAlarms.values());
    }

    @Override
    public synchronized IReceiveAlarm getByAlarmID(String pAlarmID) {
        return mAlarms.get(pAlarmID);
    }

    @Override
    public synchronized List<IRecvRunningAlarm> getRunnings(String pBizCode) {
        List<IRecvRunningAlarm> result = new ArrayList<>();
        for (IReceiveAlarm alarm : mAlarms.values()) {
            if (alarm instanceof IRecvRunningAlarm && alarm.getBizCode().equals(pBizCode)) {
                result.add((IRecvRunningAlarm) alarm);
            }
        }
        return result;
    }

    @Override
    public synchronized List<IRecvFinishedAlarm> getFinished(String pBizCode) {
        List<IRecvFinishedAlarm> result = new ArrayList<>();
        for (IReceiveAlarm alarm : mAlarms.values()) {
            if (alarm instanceof IRecvFinishedAlarm && alarm.getBizCode().equals(pBizCode)) {
                result.add((IRecvFinishedAlarm) alarm);
            }
        }
        return result;
    }

    @Override
    public synchronized void add(IReceiveAlarm pAlarm) {
        AlarmBean bean = ((BaseReceiveAlarm) pAlarm).getData();
        AlarmEntity entity = new AlarmEntity();
        entity.setEventID(bean.getAlarmID());
        entity.setBizCode(bean.getBizCode());
        entity.setStatus(bean.getStatus());
        entity.setUpdateTime(bean.getUpdateTime());
        entity.setRawData(DataConverter.toJson(bean));
        mDbService.saveOrUpdateAlarm(entity);
        mAlarms.put(bean.getAlarmID(), pAlarm);
    }

    @Override
    public synchronized void delete(IReceiveAlarm pAlarm) {
        AlarmEntity entity = new AlarmEntity();
        entity.setEventID(pAlarm.getAlarmID());
        mDbService.deleteAlarm(entity);
        mAlarms.remove(pAlarm.getAlarmID());
    }

    @Override
    public synchronized void clear() {
        mDbService.clearAlarm();
        mDbService.clearRecent();
        mAlarms.clear();
    }

    @Override
    public RecentNoAskEntity getRecent(String pBizCode, Long pUserID, String pUserType) {
        return mDbService.getRecent(pBizCode, pUserID, pUserType);
    }

    @Override
    public void saveOrUpdateRecent(String pBizCode, Long pUserID, String pUserType, long pTime) {
        mDbService.saveOrUpateRecent(pBizCode, pUserID, pUserType, pTime);
    }
}
