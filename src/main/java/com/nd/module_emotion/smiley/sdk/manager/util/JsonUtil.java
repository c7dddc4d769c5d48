/*
 * Converts objects to JSON strings and back through ClientResourceUtils. When conversion fails, it
 * prints the ResourceException and returns null instead of throwing. Null or empty input also
 * yields null, so callers only have to test for null.
 */
package com.nd.module_emotion.smiley.sdk.manager.util;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * Json工具类
 */
public final class JsonUtil {

    public JsonUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * object转json字符串
     *
     * @param obj object
     * @return json字符串，解析失败返回null
     */
    public static String toJson(Object obj) {
        String json = null;
        if (obj == null) {
            return json;
        }

        // A String is returned unchanged and is taken to already be JSON. toJson("abc") gives abc,
        // not "\"abc\"".
        if (obj instanceof String) {
            json = (String) obj;
        } else {
            try {
                json = ClientResourceUtils.turnObjectToJsonParams(obj);
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    /**
     * json字符串转object
     *
     * @param json      json字符串
     * @param clazzType 字符串对应的class type
     * @return T，解析失败返回null
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseObj(String json, Class<T> clazzType) {
        T obj = null;
        // Null and empty strings return null before the parser is called.
        if (TextUtils.isEmpty(json)) {
            return obj;
        }

        try {
            obj = ClientResourceUtils.stringToObj(json, clazzType);
        } catch (ResourceException e) {
            e.printStackTrace();
        }

        return obj;
    }
}
