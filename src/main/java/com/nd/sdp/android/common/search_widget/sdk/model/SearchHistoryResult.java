package com.nd.sdp.android.common.search_widget.sdk.model;

import java.util.List;

/**
 * A search portal's history after a request: its keywords, newest first.
 */
public class SearchHistoryResult {

    private final List<SearchHistoryItem> items;

    public SearchHistoryResult(List<SearchHistoryItem> items) {
        this.items = items;
    }

    public List<SearchHistoryItem> getItems() {
        return items;
    }
}
