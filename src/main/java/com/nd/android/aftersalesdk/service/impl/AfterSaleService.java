package com.nd.android.aftersalesdk.service.impl;

import com.nd.android.aftersalesdk.AfterSaleConstants;
import com.nd.android.aftersalesdk.bean.aftersale.AfterSaleInfo;
import com.nd.android.aftersalesdk.bean.aftersale.AfterSaleList;
import com.nd.android.aftersalesdk.dao.AfterSaleDao;
import com.nd.android.aftersalesdk.service.IAfterSaleService;
import com.nd.smartcan.frame.exception.DaoException;

public class AfterSaleService implements IAfterSaleService {
    private final AfterSaleDao mDao = new AfterSaleDao();

    @Override
    public AfterSaleList getAfterSaleInfo(AfterSaleConstants.BIZ_TYPE bizType, int offset, int limit, String order,
                                          String filter, String uid) throws DaoException {
        return mDao.getList(bizType, offset, limit, order, filter, uid);
    }

    @Override
    public AfterSaleInfo modifyStatus(AfterSaleConstants.BIZ_TYPE bizType, String id, int status) throws DaoException {
        return mDao.modifyStatus(bizType, id, status);
    }
}
