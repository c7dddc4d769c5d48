package com.nd.android.im.remind.sdk.domainModel.alarmList;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;

/**
 * The alarms of one business.
 */
public abstract class BaseAlarmList {

    protected String mBizCode = "";

    public BaseAlarmList() {
    }

    public BaseAlarmList(String pBizCode) {
        mBizCode = pBizCode;
    }

    protected IAlarmHttpService getHttpService() {
        return RemindServiceFactory.getInstance().getAlarmHttpService();
    }
}
