/*
 * Reads typed values out of a MapScriptable event payload by key, returning a default instead of
 * failing when the map is null, the key is missing or the value has another type.
 */
package com.nd.ele.android.exp.data.util;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.IOException;

/**
 * Sdp事件传过来的MapScriptable转换为实体或string等
 */

public class SdpEventMapUtils {
    /**
     * 从参数中取出string值
     */
    public static String readString(MapScriptable param, String key) {
        String result = null;
        if (param != null) {
            Object object = param.get(key);
            // A non-String value such as a number gives null rather than its text.
            if (object != null && object instanceof String) {
                result = (String) object;
            }
        }
        return result;
    }

    /**
     * 从参数中取出int值
     */
    public static int readInt(MapScriptable param, String key) {
        int result = 0;
        if (param != null) {
            Object object = param.get(key);
            // Only a boxed Integer is accepted; a Long or Double under the key yields 0, as does a
            // missing key.
            if (object != null && object instanceof Integer) {
                result = (int) object;
            }
        }
        return result;
    }

    public static <T> T readValue(MapScriptable param, String key, Class<T> clazz) {
        T result = null;
        if (param != null) {
            Object object = param.get(key);
            // The value must be a JSON string; it is parsed with the shared mapper, and any parse
            // error leaves the result null after printing the stack trace.
            if (object != null && object instanceof String) {
                String json = (String) object;
                try {
                    result = ObjectMapperUtils.getMapperInstance().readValue(json, clazz);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
