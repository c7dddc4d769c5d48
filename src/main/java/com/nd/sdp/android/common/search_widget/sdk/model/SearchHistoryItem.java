package com.nd.sdp.android.common.search_widget.sdk.model;

/**
 * A keyword searched on a search portal, and when.
 */
public class SearchHistoryItem {

    private String keyword;
    private long timestamp;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
