package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.android.im.remind.sdk.domainModel.remindList.ICreatedRemindList;
import com.nd.android.im.remind.sdk.domainModel.remindList.IRecvRemindList;

/**
 * A business whose reminds the remind server keeps.
 */
public interface IRemindBussiness {

    ICreatedRemindList getCreatedRemindList();

    IRecvRemindList getReceivedRemindList();

    /** Whether the business's alarms ring now; may block. */
    boolean isEnable();
}
