/*
 * Issues the news search request. search gathers the keyword, an optional object type and paging
 * values into a map. It appends them to the resource URI plus /search through UrlUtils2 and passes
 * that URL to the inherited RestDao get with SearchResultDetail as the result type.
 */
package com.nd.social.newssdk.dao;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.newssdk.bean.SearchResultDetail;
import com.nd.social.newssdk.common.UrlUtils2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 搜索Dao
 */
public class SearchDao extends RestDao<SearchResultDetail> {

    public SearchDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return "${trade_baseURL}news";
    }

    /**
     * 搜索
     * @param searchKey 关键字
     * @param objectType 对象类型，为空时不限制
     * @param offset 偏移量
     * @param limit 数量
     * @return 搜索结果
     * @throws DaoException
     */
    public SearchResultDetail search(String searchKey, String objectType, long offset, int limit) throws DaoException {
        // ConcurrentHashMap rejects null values, so a null searchKey makes put throw
        // NullPointerException. Its iteration order also sets the parameter order in the URL.
        Map<String, String> paramMap = new ConcurrentHashMap<String, String>();
        paramMap.put("keyword", searchKey);
        // A null or empty objectType leaves the objecttype filter out instead of sending an empty
        // value.
        if (!TextUtils.isEmpty(objectType)) {
            paramMap.put("objecttype", objectType);
        }
        paramMap.put("$count", "true");
        paramMap.put("$limit", String.valueOf(limit));
        paramMap.put("$offset", String.valueOf(offset));


        String url = UrlUtils2.appendParams(getResourceUri() + "/search", paramMap);

        return get(url, null, SearchResultDetail.class);

    }


}
