package com.nd.smartcan.commons.util.language;

import java.util.List;
import java.util.Map;

/**
 * Typed reads from the loosely typed maps that parsed JSON gives: a missing key, or a value of
 * another kind, gives the default.
 */
public final class MapHelper {

    private MapHelper() {
    }

    public static Object getObjectByKey(Map<String, ?> map, String key) {
        return map == null || key == null ? null : map.get(key);
    }

    public static String getStringValueByKey(Map<String, ?> map, String key, String defaultValue) {
        Object value = getObjectByKey(map, key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static long getLongValueByKey(Map<String, ?> map, String key, long defaultValue) {
        Object value = getObjectByKey(map, key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            return StringUtils.parseStringToLong((String) value, defaultValue);
        }
        return defaultValue;
    }

    public static int getIntValueByKey(Map<String, ?> map, String key, int defaultValue) {
        Object value = getObjectByKey(map, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            return StringUtils.parseStringToInt((String) value, defaultValue);
        }
        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> getListByKey(Map<String, ?> map, String key) {
        Object value = getObjectByKey(map, key);
        return value instanceof List ? (List<Object>) value : null;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMapByKey(Map<String, ?> map, String key) {
        Object value = getObjectByKey(map, key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /** The same map, seen with the value type the caller expects. */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> cast(Map<?, ?> map) {
        return (Map<K, V>) map;
    }
}
