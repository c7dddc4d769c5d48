/*
 * Parses URI strings with android.net.Uri, either into a host-plus-path key or into a map of query
 * parameters; parse failures are printed and do not propagate.
 */
package com.nd.module_im.common.utils;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestUtils {


    /**
     * 截取URI字符串的host和path部分
     */
    public static String getHostPath(@NonNull String uriStr) {
        String hostPath = null;

        try {
            Uri uri = Uri.parse(uriStr);
            String host = uri.getHost();
            String path = uri.getPath();
            hostPath = host + path;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hostPath;
    }

    /**
     * Collects the query parameters of the URI string into a map.
     */
    public static Map<String, String> getUriParams(@NonNull String uriStr) {
        Map<String, String> params = new HashMap<>();
        try {
            Uri uri = Uri.parse(uriStr);
            // getQueryParameterNames throws UnsupportedOperationException for opaque URIs such as
            // "mailto:x". The catch then leaves the map empty.
            Set<String> names = uri.getQueryParameterNames();
            if (names != null) {
                for (String name : names) {
                    // For a repeated name such as "a=1&a=2", getQueryParameter returns only the
                    // first value, "1".
                    String value = uri.getQueryParameter(name);
                    params.put(name, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
