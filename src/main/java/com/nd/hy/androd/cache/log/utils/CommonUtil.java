/*
 * Converts objects to and from JSON strings with Jackson. Each call creates a new ObjectMapper,
 * and any failure becomes a null result after its stack trace is printed.
 */
package com.nd.hy.androd.cache.log.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;

public class CommonUtil {

    public CommonUtil() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String objectToJsonStr(Object o) {
        String json = null;
        // A null object skips Jackson and yields null.
        if (o != null) {
            ObjectMapper mapper = new ObjectMapper();
            // Object to JSON in String
            try {
                json = mapper.writeValueAsString(o);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static <T> T jsonStrToObject(String k, Class<T> v) {
        ObjectMapper mapper = new ObjectMapper();
        Object oldDataClass = null;
        try {
            // Any exception, such as malformed JSON or a null string, is swallowed, so callers get
            // null and cannot tell a failure apart from a JSON null literal.
            oldDataClass = mapper.readValue(k, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) oldDataClass;
    }
}
