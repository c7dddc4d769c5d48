package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarmList.CreateAlarmCache;
import com.nd.android.im.remind.sdk.domainModel.alarmList.CreateAlarmCacheManager;

/**
 * An alarm the current user sent; it lives in its business's cache of sent alarms.
 */
public class BaseCreateAlarm extends BaseAlarm implements ICreateAlarm {

    public BaseCreateAlarm() {
        super();
    }

    public BaseCreateAlarm(AlarmBean pData) {
        super(pData);
    }

    protected IAlarmHttpService getHttpService() {
        return RemindServiceFactory.getInstance().getAlarmHttpService();
    }

    protected CreateAlarmCache getAlarmCache() {
        return CreateAlarmCacheManager.getInstance().getCache(getBizCode());
    }
}
