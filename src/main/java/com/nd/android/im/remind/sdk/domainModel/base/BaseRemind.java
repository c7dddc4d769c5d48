package com.nd.android.im.remind.sdk.domainModel.base;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.remind.RemindStatus;

/**
 * A remind read from its data.
 */
public abstract class BaseRemind {

    protected RemindBean mData;

    public BaseRemind(RemindBean pData) {
        mData = pData;
    }

    public RemindBean getData() {
        return mData;
    }

    public String getRemindID() {
        return mData.getRemindID();
    }

    /** Running until it is paused, finished or taken back. */
    public boolean isRunning() {
        return RemindStatus.CREATED.getValue().equalsIgnoreCase(mData.getStatus())
                || RemindStatus.RESTARTED.getValue().equalsIgnoreCase(mData.getStatus());
    }
}
