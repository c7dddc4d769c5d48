package com.nd.social.newssdk.service;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.newssdk.bean.SearchResultDetail;

/**
 * The news service's calls.
 */
public interface NewsService {

    /**
     * Searches the news for a keyword.
     *
     * @param keyword    the keyword
     * @param objectType the type of the objects searched, empty for all
     * @param offset     the offset of the page
     * @param limit      the size of the page
     * @return the page of results
     */
    SearchResultDetail search(String keyword, String objectType, long offset, int limit) throws DaoException;
}
