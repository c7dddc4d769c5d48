/*
 * Builds URL query strings. getUrlFormat picks the separator to put after the base URL,
 * getParamString joins the map entries, and getURLParam encodes each value, giving an empty string
 * if encoding throws.
 */
package com.nd.android.aftersalesdk.common;

import android.net.Uri;

import java.util.Iterator;
import java.util.Map;

public class ToolUtils {

    /**
     * 获取URL参数串
     */
    public static String getParamString(Map<String, String> p_mapParam) {
        StringBuilder url = new StringBuilder();

        // bFirst puts "&" only between pairs, so entries a and b give two pairs and one "&". An
        // empty map gives an empty string. Pairs follow the map's iteration order.
        boolean bFirst = true;

        for (Iterator<Map.Entry<String, String>> iter = p_mapParam.entrySet().iterator(); iter.hasNext(); ) {
            if (!bFirst) {
                url.append("&");
            } else {
                bFirst = false;
            }

            Map.Entry<String, String> entry = iter.next();
            String encodedValue = getURLParam(entry.getValue());
            url.append("$").append(entry.getKey()).append("=").append(encodedValue);
        }

        return url.toString();
    }

    /**
     * 获取url参数格式化的url地址
     * */
    public static String getUrlFormat(String url, Map<String, String> para){
        // A null or empty map returns url unchanged, with no "?" added.
        if (null != para && !para.isEmpty()) {
            StringBuilder sb = new StringBuilder(url);
            // When the URL already has a query, the params are appended after it with an "&"
            // separator.
            if (url.contains("?")) {
                // endpoint中已存在params，在url中拼接param
                if (!url.endsWith("?") && !url.endsWith("&")) {
                    // For example, "a?x=1" gets "&", but "a?" and "a?x=1&" get nothing extra.
                    sb.append("&");
                }
            } else {
                // A URL with no query yet gets "?" before the params.
                sb.append("?");
            }
            sb.append(getParamString(para));
            url = sb.toString();
        }
        return url;
    }

    /**
     * 对URL参数值进行编码，失败时返回空串
     */
    public static String getURLParam(String p_strValue) {
        String encoded = "";
        try {
            encoded = Uri.encode(p_strValue, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }
}
