/*
 * Looks up the collection tenant for a business id. Unlike the other DAOs it extends RestDao
 * directly, so its URI carries no tenant segment. getTenant issues a GET on
 * "{base}/roots?biz_id={bizID}" and parses the reply as CollectionTenantBean.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionTenantBean;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 租户信息请求操作
 */
public class TenantInfoDao extends RestDao<CollectionTenantBean> {
    private long mBizID = 0;
    private String mBaseUrl = "";

    public TenantInfoDao(long pBizID, String pBaseUrl) {
        this.mBizID = pBizID;
        this.mBaseUrl = pBaseUrl;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return mBaseUrl;
    }

    /**
     * 获取业务对应的租户信息bean
     */
    public CollectionTenantBean getTenant() throws DaoException {
        // For biz id 3 and base "B" the request goes to "B/roots?biz_id=3".
        String urlModel = getResourceUri() + "/roots?biz_id=" + mBizID;
        CollectionTenantBean result = get(urlModel, null,
                CollectionTenantBean.class);
        return result;
    }
}
