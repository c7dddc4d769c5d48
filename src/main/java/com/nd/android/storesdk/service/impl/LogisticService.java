/*
 * Looks up logistics information for an order by passing the order id straight to a LogisticDao
 * owned by this service. Any DaoException from the DAO reaches the caller unchanged.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.logistics.LogisticsInfo;
import com.nd.android.storesdk.dao.LogisticDao;
import com.nd.android.storesdk.service.ILogisticService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class LogisticService implements ILogisticService {
    private LogisticDao mLogisticDao = new LogisticDao();

    public LogisticService() {
        // Never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public LogisticsInfo getLogisticsInfo(String pOrderId) throws DaoException {
        return mLogisticDao.getLogisticsInfo(pOrderId);
    }

}
