/*
 * Reads typed values from a MapScriptable by key. Each method returns a fallback instead of
 * throwing when the map is null, the key is absent or the value has another type. readValue also
 * parses a JSON string into an object through the shared ObjectMapper.
 */
package com.nd.ele.android.barrier.data.utils;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.IOException;

public class SdpEventMapUtils {

    public static String readString(MapScriptable mapScriptable, String key) {
        if (mapScriptable == null) {
            return null;
        }
        Object object = mapScriptable.get(key);
        return (object != null && object instanceof String) ? (String) object : null;
    }

    public static int readInt(MapScriptable mapScriptable, String key) {
        if (mapScriptable == null) {
            return 0;
        }
        Object object = mapScriptable.get(key);
        // Only a boxed Integer counts, so a Long or Double under the key also yields 0. A result
        // of 0 cannot tell an absent key from a stored zero.
        return (object != null && object instanceof Integer) ? (int) object : 0;
    }

    /**
     * 将 key 对应的 JSON 字符串反序列化为指定类型，解析失败时返回 null
     */
    public static <T> T readValue(MapScriptable mapScriptable, String key, Class<T> valueType) {
        if (mapScriptable == null) {
            return null;
        }
        Object object = mapScriptable.get(key);
        if (object == null || !(object instanceof String)) {
            return null;
        }
        String value = (String) object;
        T o = null;
        try {
            // Parse errors are printed and swallowed, so null here means absent, non-string or
            // malformed.
            o = ObjectMapperUtils.getMapperInstance().readValue(value, valueType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return o;
    }
}
