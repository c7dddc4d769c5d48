package com.nd.schoollife.common.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/***
 * json格式转换类
 */
public final class JsonUtil2 {
    public static ObjectMapper mapper;

    /**
     * json字符串转java对象
     *
     * @param jsonStr      json字符串
     * @param valueTypeRef TypeReference<T>
     * @param <T>          泛型类型
     * @return T
     */
    public static <T> T fromJson(String jsonStr, TypeReference<T> valueTypeRef) {
        // The mapper is created lazily on first use, under the class lock, and published only
        // once configured. Unknown JSON properties are ignored rather than failing.
        synchronized (JsonUtil2.class) {
            if (null == mapper) {
                ObjectMapper m = new ObjectMapper();
                m.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                m.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                mapper = m;
            }
        }
        // Returns null on any parse failure, so callers must handle a null result.
        T t = null;
        try {
            t = mapper.readValue(jsonStr, valueTypeRef);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
