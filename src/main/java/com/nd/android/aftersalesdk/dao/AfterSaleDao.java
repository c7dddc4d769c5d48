package com.nd.android.aftersalesdk.dao;

import android.text.TextUtils;

import com.nd.android.aftersalesdk.AfterSaleConstants;
import com.nd.android.aftersalesdk.bean.aftersale.AfterSaleInfo;
import com.nd.android.aftersalesdk.bean.aftersale.AfterSaleList;
import com.nd.android.aftersalesdk.common.ToolUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The after-sale requests of a business: ${afterSaleBaseURL}{biz}/after_sales.
 */
public class AfterSaleDao extends RestDao<AfterSaleInfo> {

    @Override
    protected String getResourceUri() {
        return "${afterSaleBaseURL}";
    }

    private String getUrl(AfterSaleConstants.BIZ_TYPE bizType) {
        return getResourceUri() + bizType.name() + "/after_sales";
    }

    /** A user's requests, a page at a time, in the given order, narrowed by a filter if one is given. */
    public AfterSaleList getList(AfterSaleConstants.BIZ_TYPE bizType, int offset, int limit, String order,
                                 String filter, String uid) throws DaoException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("count", "true");
        if (!TextUtils.isEmpty(order)) {
            params.put("order", order);
        }
        String userFilter = "user_id eq " + uid;
        params.put("filter", TextUtils.isEmpty(filter) ? userFilter : filter + " and " + userFilter);
        return get(ToolUtils.getUrlFormat(getUrl(bizType), params), null, AfterSaleList.class);
    }

    public AfterSaleInfo modifyStatus(AfterSaleConstants.BIZ_TYPE bizType, String id, int status) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("status", status);
        return patch(getUrl(bizType) + "/" + id, body, null, AfterSaleInfo.class);
    }
}
