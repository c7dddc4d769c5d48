/*
 * Converts between JSON strings and objects by delegating to ClientResourceUtils. A
 * ResourceException is never passed to the caller: it is printed and the method returns null, so
 * callers must treat null as "no result".
 */
package com.nd.module_collections.sdk.util;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * json工具类
 */

public final class JsonUtil {

    public JsonUtil() {
    }

    /**
     * 字符串转对象
     *
     * @param jsonString 字符串
     * @param tClass     类型
     * @param <T>        目标对象
     * @return 目标对象
     */
    public static <T> T parseObj(String jsonString, Class<T> tClass) {

        T obj = null;
        // Null or empty input skips parsing and yields null, the same result as a parse failure.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                obj = ClientResourceUtils.stringToObj(jsonString, tClass);
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * 对象转字符串
     *
     * @param o Object
     * @return 字符串
     */
    public static String toJson(Object o) {
        if (o == null) {
            return null;
        }

        String json = null;

        // A String argument is taken to be JSON already and is returned unchanged instead of being
        // serialized again.
        if (o instanceof String) {
            json = (String) o;
        } else {
            try {
                json = ClientResourceUtils.turnObjectToJsonParams(o);
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }

        return json;
    }
}
