package com.nd.android.aftersalesdk.dao;

import com.nd.android.aftersalesdk.AfterSaleConstants;
import com.nd.android.aftersalesdk.bean.config.AfterSaleReasonInfo;
import com.nd.smartcan.frame.dao.CacheDao;

/**
 * The reasons of a business's after-sale requests, from its configuration on the service, kept in
 * the cache: ${afterSaleBaseURL}{biz}/configs/reasons.
 */
public class AfterSaleReasonCacheDao extends CacheDao<AfterSaleReasonInfo> {
    private final AfterSaleConstants.BIZ_TYPE mBizType;

    public AfterSaleReasonCacheDao(AfterSaleConstants.BIZ_TYPE bizType) {
        mBizType = bizType;
    }

    @Override
    protected String getResourceUri() {
        return "${afterSaleBaseURL}" + mBizType.name() + "/configs/reasons";
    }
}
