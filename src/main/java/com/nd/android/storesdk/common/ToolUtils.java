package com.nd.android.storesdk.common;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * The query strings of the shop's calls.
 */
public final class ToolUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private ToolUtils() {
    }

    /** The query parameters as "$key=value" pairs joined with "&"; empty values are left out. */
    public static String getParamString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!TextUtils.isEmpty(e.getValue())) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append('$').append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
            }
        }
        return sb.toString();
    }

    /** A filter condition encoded for the query, with the "&" that the next parameters follow. */
    public static String getURLParam(String filter) {
        return Uri.encode(filter) + "&";
    }

    /** A dotted IPv4 address. */
    public static boolean isValidIP(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }
}
