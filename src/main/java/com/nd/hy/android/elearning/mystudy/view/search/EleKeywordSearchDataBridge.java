package com.nd.hy.android.elearning.mystudy.view.search;

import com.nd.hy.android.elearning.mystudy.module.EleSearchResult;

import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * Where a keyword search gets its results: the keyword and types the page was opened with, and
 * a page of results for a keyword.
 */
public interface EleKeywordSearchDataBridge {

    String getSearchName();

    String getSearchType();

    Subscription requestData(int page, int limit, String keyword, String searchType, Observer<List<EleSearchResult>> observer);
}
