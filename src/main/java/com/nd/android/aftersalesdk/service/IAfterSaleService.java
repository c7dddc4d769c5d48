package com.nd.android.aftersalesdk.service;

import com.nd.android.aftersalesdk.AfterSaleConstants;
import com.nd.android.aftersalesdk.bean.aftersale.AfterSaleInfo;
import com.nd.android.aftersalesdk.bean.aftersale.AfterSaleList;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * A user's after-sale requests of a business.
 */
public interface IAfterSaleService {

    AfterSaleList getAfterSaleInfo(AfterSaleConstants.BIZ_TYPE bizType, int offset, int limit, String order,
                                   String filter, String uid) throws DaoException;

    AfterSaleInfo modifyStatus(AfterSaleConstants.BIZ_TYPE bizType, String id, int status) throws DaoException;
}
