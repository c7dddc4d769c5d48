package com.nd.ele.android.exp.core.common.utils;

import java.util.Map;

/**
 * Builds the cmp:// addresses the exam player opens.
 */
public class CmpUtils {

    /**
     * The address with the parameters appended as its query, in the map's order.
     */
    public static String montageCmpParam(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(separator).append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            separator = '&';
        }
        return builder.toString();
    }
}
