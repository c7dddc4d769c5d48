/*
 * Common base for the collection REST DAOs: it stores a tenant id and a base URL, and its
 * getResourceUri returns that base URL, which each subclass extends with tenant and file path
 * segments.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;

/**
 * Http请求基类，提供访问BaseUrl
 */
public class BaseCollectionDao<T> extends RestDao<T> {
    protected long mTenantID = 0;
    protected String mBaseUrl = "";

    public BaseCollectionDao(long pTenantID, String pBaseUrl) {
        this.mTenantID = pTenantID;
        this.mBaseUrl = pBaseUrl;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return mBaseUrl;
    }
}
