package com.nd.sdp.android.ranking.util;

import android.text.TextUtils;

/**
 * Ranking request addresses.
 */
public final class URLUtils {

    private URLUtils() {
    }

    /**
     * Appends the parameters the ranking page was opened with (its cmp address's query) to a
     * request address.
     *
     * @param isFirstParam the address has no query yet, so the parameters start it
     */
    public static String appendCmpParam(String url, boolean isFirstParam, String cmpParam) {
        if (TextUtils.isEmpty(cmpParam)) {
            return url;
        }
        return url + (isFirstParam ? "?" : "&") + cmpParam;
    }
}
