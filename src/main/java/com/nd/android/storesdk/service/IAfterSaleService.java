package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.aftersale.AfterSaleRequsetInfo;
import com.nd.android.storesdk.bean.aftersale.StoreAfterSaleInfo;
import com.nd.android.storesdk.dao.AfterSaleDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The buyer's after-sale requests on orders.
 */
public interface IAfterSaleService {

    StoreAfterSaleInfo afterSales(AfterSaleRequsetInfo request) throws DaoException;
}
