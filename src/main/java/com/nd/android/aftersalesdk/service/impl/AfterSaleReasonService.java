package com.nd.android.aftersalesdk.service.impl;

import com.nd.android.aftersalesdk.AfterSaleConstants;
import com.nd.android.aftersalesdk.dao.AfterSaleReasonCacheDao;
import com.nd.android.aftersalesdk.service.IAfterSaleReasonService;

public class AfterSaleReasonService implements IAfterSaleReasonService {

    @Override
    public AfterSaleReasonCacheDao getAfterSaleReasonCacheDao(AfterSaleConstants.BIZ_TYPE bizType) {
        return new AfterSaleReasonCacheDao(bizType);
    }
}
