package com.nd.android.pagesdk.dao;

import com.nd.android.pagesdk.PageManager;
import com.nd.android.pagesdk.bean.AdSimple;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad slot of the page service: GET {mypage_url}advertisements/{location}?category=..&scope_type=..&scope_id=..
 */
public class AdSimpleDao extends RestDao<AdSimple> {

    @Override
    protected String getResourceUri() {
        return PageManager.getInstance().getBaseUrl() + "advertisements";
    }

    public AdSimple getAdSimple(String category, String location, String scopeType, String scopeId) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("location", location);
        params.put("category", category);
        params.put("scope_type", scopeType);
        params.put("scope_id", scopeId);
        return get(getResourceUri() + "/${location}?category=${category}&scope_type=${scope_type}&scope_id=${scope_id}",
                params, AdSimple.class);
    }
}
