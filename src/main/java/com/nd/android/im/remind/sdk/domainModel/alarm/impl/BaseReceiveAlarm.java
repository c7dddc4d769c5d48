package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;

import java.util.Date;

/**
 * An alarm the current user received. Put off (remind me later), it rings at the delayed time.
 */
public class BaseReceiveAlarm extends BaseAlarm implements IReceiveAlarm {

    private long mRemindDelay = 0;

    public BaseReceiveAlarm() {
        super();
    }

    public BaseReceiveAlarm(AlarmBean pData) {
        super(pData);
    }

    public long getRemindDelay() {
        return mRemindDelay;
    }

    /** The time, in milliseconds, the alarm rings again at; 0: its own remind time. */
    public void setRemindDelay(long pRemindDelay) {
        mRemindDelay = pRemindDelay;
    }

    @Override
    public Date getRemindTime() {
        return mRemindDelay > 0 ? new Date(mRemindDelay) : super.getRemindTime();
    }

    protected IAlarmHttpService getHttpService() {
        return RemindServiceFactory.getInstance().getAlarmHttpService();
    }

    protected IRemindHttpService getRemindHttpService() {
        return RemindServiceFactory.getInstance().getRemindHttpService();
    }

    protected IAlarmStoreService getStorageService() {
        return RemindServiceFactory.getInstance().getAlarmStorageService();
    }
}
