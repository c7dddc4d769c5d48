/*
 * Caches counters for a batch of objects of one type. The ids object decides whether a detail URL
 * is produced at all: with no ids, the detail API becomes an empty string. Otherwise the URL is
 * built from the business type, object type and optional selected field.
 */
package com.nd.android.cmtirt.dao.cache;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.common.CmtIrtConstDefine.UrlKeyConst;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;

public class CmtIrtObjectCounterListCacheDao extends
        CacheDao<CmtIrtObjectCounterList> {

    private String bizType;
    private String objectType;
    private CmtIrtObjectIds ids;
    private String field;

    public CmtIrtObjectCounterListCacheDao(String bizType,
            String objectType,  CmtIrtObjectIds ids,
            String field) {
        super();
        this.bizType = bizType;
        this.objectType = objectType;
        this.ids = ids;
        this.field = field;
    }

    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.COUNTER + "/" + "object";
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine().withApi(getApiWithKey());
    }

    /**
     * The ids are only checked for presence. They are not written into the URL, which has the form
     * COUNTER + "/object/<bizType>/<objectType>" with an optional "?$select=<field>".
     */
    private String getApiWithKey() {
        String url = "";
        if ((this.ids != null) && (this.ids.getObjectIds() != null) 
                && (!this.ids.getObjectIds().isEmpty())) {
            StringBuilder urlBuilder = new StringBuilder(getResourceUri());
            urlBuilder.append("/").append(bizType).append("/" + objectType);
            if (!TextUtils.isEmpty(field)) {
                urlBuilder.append("?").append(UrlKeyConst.$SELECT).append("=").append(field);
            }
            url = urlBuilder.toString();
        } else {
            CmtIrtObjectCounterList emptyObcl = new CmtIrtObjectCounterList();
            emptyObcl.setItems(new ArrayList<>());
            // Null ids, a null id list and an empty id list all end here, so the detail define
            // receives "" as its API.
            return "";
        }
        return url;
    }

}
