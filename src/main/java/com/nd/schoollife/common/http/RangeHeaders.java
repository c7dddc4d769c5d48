/*
 * Builds a fresh HashMap on each call holding one "range" entry, so each caller gets its own map
 * to change.
 */
package com.nd.schoollife.common.http;

import java.util.HashMap;

/**
 * Headers for range HTTP protocol.
 */
public final class RangeHeaders {

    public static HashMap<String, String> getHeaders() {
        HashMap<String, String> httpHashMap = new HashMap<String, String>();
        httpHashMap.put("range", "");
        return httpHashMap;
    }
}
