/*
 * Background task that looks up the uc id for one member id within the current user's company; the
 * result is not used here, and any failure is only printed.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * description : 缓存成员ID与uc ID的映射关系
 */
public class CachePidUcIdMap implements Runnable {

    private final long mPId;

    /**
     * Package-private, so only code in this package, such as SyncOrg, can create it.
     */
    CachePidUcIdMap(long pid) {
        mPId = pid;
    }

    @Override
    public void run() {
        try{
            long cId = CurrentPeopleInfo.getInstance(AppFactory.instance().getApplicationContext()).getCompanyId();

            PeopleDao.getUcIdByPId(cId, mPId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
