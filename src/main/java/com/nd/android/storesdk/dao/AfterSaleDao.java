package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.aftersale.AfterSaleRequsetInfo;
import com.nd.android.storesdk.bean.aftersale.StoreAfterSaleInfo;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The buyer's after-sale requests.
 */
public class AfterSaleDao extends RestDao<StoreAfterSaleInfo> {

    @Override
    protected String getResourceUri() {
        return RequireUrl.URL_AFTER_SALE;
    }

    public StoreAfterSaleInfo afterSales(AfterSaleRequsetInfo request) throws DaoException {
        return post(getResourceUri(), request, null, StoreAfterSaleInfo.class);
    }
}
