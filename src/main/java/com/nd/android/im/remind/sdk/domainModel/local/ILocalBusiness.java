package com.nd.android.im.remind.sdk.domainModel.local;

import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;

/**
 * A business whose reminds live on the device only and ring by the device's alarm.
 */
public interface ILocalBusiness extends IAlarmBusiness {

    ILocalRemindList getRemindList();
}
