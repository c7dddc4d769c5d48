/*
 * Serves NewsService search calls by handing every argument unchanged to a SearchDao owned by this
 * instance, so a DaoException from the request reaches the caller.
 */
package com.nd.social.newssdk.service.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.newssdk.dao.SearchDao;
import com.nd.social.newssdk.service.NewsService;
import com.nd.social.newssdk.bean.SearchResultDetail;

/**
 * 搜索API实现
 */
public class SearchApiImpl implements NewsService {
    /**
     * Each SearchApiImpl builds its own DAO when it is created.
     */
    private final SearchDao searchDao = new SearchDao();

    public SearchApiImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public SearchResultDetail search(String keyword, String objectType, long offset, int limit) throws DaoException {

        return searchDao.search(keyword, objectType, offset, limit);
    }
}
