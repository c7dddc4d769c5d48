package com.nd.android.im.remind.sdk.domainModel.local;

import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.base.BaseRemind;

/**
 * A remind of a local business, kept in the device's remind store (pDbService).
 */
public class LocalRemindImpl extends BaseRemind implements ILocalRemind {

    private final String mStickType;

    public LocalRemindImpl(IRemindDbService pDbService, RemindBean pData, String pStickType) {
        super(pData);
        mStickType = pStickType;
    }

    @Override
    public long getNextFireTime() {
        return mData.getNextFireTime();
    }

    @Override
    public boolean stickWithUCServer() {
        return RemindStickType.Server.getValue().equals(mStickType);
    }
}
