package com.nd.sdp.android.common.search_widget;

/**
 * Where a search looks: on the server, in local data, or both (local results first, with a net
 * section after them).
 */
public enum SearchMode {
    NET("net"), LOCAL("local"), ALL("all");

    private final String desc;

    SearchMode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
