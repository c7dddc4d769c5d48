package com.nd.module_im.common.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * The links and phone numbers in the IM's texts, and the query strings of its addresses.
 */
public final class UrlUtils {
    public static final Pattern WEB_URL = Patterns.WEB_URL;
    /** A phone number: 5 to 20 digits, dashes allowed between them. */
    public static final Pattern PHONE_URL = Pattern.compile("\\d(?:-?\\d){4,19}");
    public static final Pattern ALL_PATTERN_URL = Pattern.compile(WEB_URL.pattern() + "|" + PHONE_URL.pattern());
    private static final Pattern TEL_PHONE = Pattern.compile("\\d{7,12}");

    private UrlUtils() {
    }

    public static boolean isUrl(String text) {
        return !TextUtils.isEmpty(text) && WEB_URL.matcher(text).matches() && !PHONE_URL.matcher(text).matches();
    }

    public static boolean isPhone(String text) {
        return !TextUtils.isEmpty(text) && PHONE_URL.matcher(text).matches();
    }

    /** A fixed-line or mobile number without dashes. */
    public static boolean isTelPhone(String text) {
        return !TextUtils.isEmpty(text) && TEL_PHONE.matcher(text).matches();
    }

    /** The address with a scheme: http:// where it has none. */
    public static String makeUrl(String url) {
        return url.contains("://") ? url : "http://" + url;
    }

    /** key=value pairs joined by "&" (not encoded). */
    public static String getUrlParamsByMap(Map<String, String> map) {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return params.toString();
    }

    /** The address without the query parameter key. */
    public static String removeUrlParam(String url, String key) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build().toString();
    }
}
