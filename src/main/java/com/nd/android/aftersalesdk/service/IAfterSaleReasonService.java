package com.nd.android.aftersalesdk.service;

import com.nd.android.aftersalesdk.AfterSaleConstants;
import com.nd.android.aftersalesdk.dao.AfterSaleReasonCacheDao;

/**
 * The reasons a buyer may give, kept in the cache.
 */
public interface IAfterSaleReasonService {

    AfterSaleReasonCacheDao getAfterSaleReasonCacheDao(AfterSaleConstants.BIZ_TYPE bizType);
}
