package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.aftersale.AfterSaleRequsetInfo;
import com.nd.android.storesdk.bean.aftersale.StoreAfterSaleInfo;
import com.nd.android.storesdk.dao.AfterSaleDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.android.storesdk.service.IAfterSaleService;

/**
 * The buyer's after-sale requests on orders.
 */
public class AfterSaleService implements IAfterSaleService {
    private final AfterSaleDao mAfterSaleDao = new AfterSaleDao();

    @Override
    public StoreAfterSaleInfo afterSales(AfterSaleRequsetInfo request) throws DaoException {
        return mAfterSaleDao.afterSales(request);
    }
}
