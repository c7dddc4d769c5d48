/*
 * Turns a string map into an "&"-joined query string and appends it to a URL. Keys are written as
 * given and values are percent-encoded by Uri.encode. appendQueryParams adds "?" only when the URL
 * has none, then calls buildQueryString, which calls encodeValue for each value.
 */
package com.nd.social.rbacsdk.url;

import android.net.Uri;

import java.util.Iterator;
import java.util.Map;

/**
 * 地址参数处理类
 */
public class UrlParamUtils {

    /**
     * 将Map转化为QueryParams
     */
    public static String buildQueryString(Map<String, String> params) {
        // Pairs come out in the map's iteration order, and an empty map yields "". For example,
        // {a: "b c"} gives "a=b%20c".
        StringBuilder url = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        boolean bFirst = true;
        while (it.hasNext()) {
            if (!bFirst) {
                url.append("&");
            } else {
                bFirst = false;
            }

            Map.Entry<String, String> entry = it.next();
            String value = encodeValue(entry.getValue());
            url.append(entry.getKey()).append("=").append(value);
        }

        return url.toString();
    }

    /**
     * 将参数拼接到URL后边
     */
    public static String appendQueryParams(String url, Map<String, String> params) {
        // A null or empty map returns the URL unchanged, which also keeps buildQueryString from
        // being reached with null.
        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder(url);

            //URL后面拼接参数
            if (!url.contains("?")) {
                sb.append("?");
            }
            String query = buildQueryString(params);
            sb.append(query);
            url = sb.toString();
        }
        return url;
    }


    public static String encodeValue(String value) {
        // If encoding throws, the trace is printed and "" is returned, so that pair becomes
        // "key=".
        String sReturn = "";
        try {
            sReturn = Uri.encode(value, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sReturn;
    }

}
