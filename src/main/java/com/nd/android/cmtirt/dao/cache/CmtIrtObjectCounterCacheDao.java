/*
 * Caches the counters of a single object. The constructor fixes the business type, object type,
 * object id and optional selected field, and the detail data source is then pointed at a URL built
 * from those values. The framework's detail fetch therefore reads and caches that object's
 * counters.
 */
package com.nd.android.cmtirt.dao.cache;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.common.CmtIrtConstDefine.UrlKeyConst;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

public class CmtIrtObjectCounterCacheDao extends CacheDao<CmtIrtObjectCounter> {

    private String bizType;
    private String objectType;
    private String objectId;
    private String field;

    public CmtIrtObjectCounterCacheDao(String bizType, String objectType, String objectId,
            String field) {
        super();
        this.bizType = bizType;
        this.objectType = objectType;
        this.objectId = objectId;
        this.field = field;
    }

    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.COUNTER + "/" + "object";
    }

    /**
     * Replaces the detail API with the per-object URL; the plain resource URI alone would not name
     * any object.
     */
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine().withApi(getApiWithKey());
    }

    /**
     * Example: bizType "b", objectType "o", objectId "1", field "praise" gives COUNTER +
     * "/object/b/o/1?$select=praise". A null or empty field leaves off the query.
     */
    private String getApiWithKey() {
        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/").append(bizType).append("/").append(objectType)
                .append("/").append(objectId);
        if (!TextUtils.isEmpty(field)) {
            url.append("?").append(UrlKeyConst.$SELECT).append("=").append(field);
        }
        return url.toString();
    }

}
