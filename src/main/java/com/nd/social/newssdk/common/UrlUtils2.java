/*
 * Builds URL query strings from string maps and attaches them to a base URL: appendParams calls
 * buildQuery, which joins entries with & and runs each value, but not each key, through encode.
 */
package com.nd.social.newssdk.common;

import android.net.Uri;

import java.util.Iterator;
import java.util.Map;

/**
 * Url工具类
 */
public class UrlUtils2 {

    /**
     * 构建参数的URL格式的字符串
     * @param params 参数
     * @return 以&连接的key=value字符串
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // Parameter order follows the map's iteration order, so a hash map gives no fixed order,
        // e.g. {a=1, b=x y} can produce b=x%20y&a=1.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }

            String value = encode(param.getValue());
            sb.append(param.getKey()).append("=").append(value);
        }
        return sb.toString();
    }

    /**
     * 拼接URL，绑定参数
     * @param url url字符串
     * @param paramMap 参数Map
     * @return 结果与Map中元素的排序有关
     */
    public static String appendParams(String url, Map<String, String> paramMap) {
        if (paramMap == null || paramMap.isEmpty() ) {
            return url;
        }else {
            String params = buildQuery(paramMap);
            StringBuilder sb = new StringBuilder(url);
            // A ? is added only when url has none, e.g. .../search with {keyword=news} gives
            // .../search?keyword=news.
            if( !url.contains("?")) {
                sb.append("?");
            }

            sb.append(params);
            url = sb.toString();
        }
        return url;
    }

    /**
     * 将URL转码
     * @param param 参数串
     * @return 转码结果
     */
    public static String encode(String param) {
        return Uri.encode(param, "utf-8");
    }

}
