package com.nd.module_collections.ui.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件链接 event://事件名?参数=值&... 的事件名和参数
 */
public final class LinkParser {
    private static final String PRE_EVENT = "event://";

    private LinkParser() {
    }

    public static String parseEventName(String link) {
        if (TextUtils.isEmpty(link) || !link.startsWith(PRE_EVENT)) {
            return null;
        }
        String rest = link.substring(PRE_EVENT.length());
        int query = rest.indexOf('?');
        return query < 0 ? rest : rest.substring(0, query);
    }

    public static Map<String, String> parseEventParams(String link) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(link)) {
            return params;
        }
        Uri uri = Uri.parse(link);
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        return params;
    }

    /** 同 {@link #parseEventName} */
    public static String getEventName(String link) {
        return parseEventName(link);
    }

    /** 同 {@link #parseEventParams} */
    public static Map<String, String> getEventParams(String link) {
        return parseEventParams(link);
    }
}
