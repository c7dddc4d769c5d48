package com.nd.android.storesdk.common;

import android.net.Uri;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * The query strings of the shop's calls, as the after-sale SDK's ToolUtils writes them.
 */
public final class ToolUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private ToolUtils() {
    }

    /** The query parameters as "$key=value" pairs joined with "&", each value encoded. */
    public static String getParamString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append('$').append(e.getKey()).append('=').append(getURLParam(e.getValue()));
        }
        return sb.toString();
    }

    /** A query value encoded; null gives "". */
    public static String getURLParam(String value) {
        return value == null ? "" : Uri.encode(value, "utf-8");
    }

    /** A dotted IPv4 address. */
    public static boolean isValidIP(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }
}
