/*
 * Builds new HashMaps from a String-keyed map by filtering or renaming keys; the input is not
 * modified, and a null or empty input gives an empty map.
 */
package com.nd.smartcan.accountclient.utils;

import com.android.internal.util.Predicate;

import java.util.HashMap;
import java.util.Map;

public final class MapUtil {
    private MapUtil() {
    }

    public static Map<String, Object> mapFilterStartWithKeys(Map<String, Object> maps, final String searchKey) {
        Map resultMap = new HashMap();

        if ((maps == null) || (maps.isEmpty())) {
            return resultMap;
        }

        resultMap.putAll(mapsFilterKeys(maps, new Predicate<String>() {
            public boolean apply(String key) {
                // The prefix match is case-sensitive, and a null searchKey throws
                // NullPointerException from startsWith.
                return key.startsWith(searchKey);
            }
        }));

        return resultMap;
    }

    public static Map<String, Object> mapsFilterKeys(Map<String, Object> maps, Predicate<? super String> predicate) {
        Map resultMap = new HashMap();

        if ((maps == null) || (maps.isEmpty())) {
            return resultMap;
        }

        for (String key : maps.keySet()) {
            Object value = maps.get(key);

            // Entries with null values are dropped even when the key matches.
            if ((value == null) || (!predicate.apply(key))) {
                continue;
            }
            resultMap.put(key, value);
        }

        return resultMap;
    }

    public static Map<String, Object> mapsReplaceFirstKeys(Map<String, Object> maps, String key, String replacement) {
        Map resultMap = new HashMap();

        if ((maps == null) || (maps.isEmpty())) {
            return resultMap;
        }

        for (String mapKey : maps.keySet()) {
            Object value = maps.get(mapKey);

            // key is a regular expression, and replacement treats "$" and "\" specially; for
            // example key "user_" with replacement "" turns "user_name" into "name". If two keys
            // end up equal, the one visited later overwrites the other, and null values are kept
            // here.
            resultMap.put(mapKey.replaceFirst(key, replacement), value);
        }

        return resultMap;
    }
}
