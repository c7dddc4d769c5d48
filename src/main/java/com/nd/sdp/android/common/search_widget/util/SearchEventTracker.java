package com.nd.sdp.android.common.search_widget.util;

import android.util.Log;

/**
 * Records when a search source starts and completes a search (to the log).
 */
public final class SearchEventTracker {

    private static final String TAG = "SearchEventTracker";

    private SearchEventTracker() {
    }

    public static void onSearchStart(String searchSourceCode) {
        Log.d(TAG, "search start " + searchSourceCode);
    }

    public static void onSearchCompleted(String searchSourceCode, String keyword) {
        Log.d(TAG, "search completed " + searchSourceCode + ", keyword " + keyword);
    }
}
