package com.nd.sdp.android.common.search_widget.provider;

import android.os.Bundle;

import com.nd.sdp.android.common.search_widget.SearchMode;

/**
 * What a search provider is asked to find: the keyword, where to look, which page of results
 * (offset and count) and the caller's extra parameters.
 */
public interface ISearchCondition {
    String getKeyword();

    SearchMode getSearchMode();

    int getOffset();

    int getCount();

    Bundle getExtraParams();
}
