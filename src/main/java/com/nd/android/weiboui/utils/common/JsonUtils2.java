/*
 * Converts between JSON text and Java objects through one shared Jackson ObjectMapper, which each
 * entry point builds on first use if it is still null. The mapper ignores JSON properties the
 * target class lacks when reading, and leaves out null fields when writing. Both fromJson
 * overloads and toJson catch any exception, print its stack trace and return null, so callers must
 * treat null as failure.
 */
package com.nd.android.weiboui.utils.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class JsonUtils2 {
    /**
     * Public and volatile, so code outside this class can also replace it; later calls use
     * whichever instance was stored last.
     */
    public static volatile ObjectMapper mapper = null;

    public static <T> T fromJson(String jsonStr, Class<T> valueType) {
        if (mapper == null) {
            ObjectMapper m = new ObjectMapper();
            // Without this, a server field that the bean does not declare would make the whole
            // read throw and return null.
            m.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            m.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            mapper = m;
        }

        T t = null;
        try {
            // The Class overload suits plain types; the TypeReference overload below keeps generic
            // arguments such as List<Foo>, which a Class cannot carry.
            t = mapper.readValue(jsonStr, valueType);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return t;
    }
    
    public static <T> T fromJson(String jsonStr, TypeReference<T> valueTypeRef  ) {
        if (mapper == null) {
            ObjectMapper m = new ObjectMapper();
            m.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            m.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            mapper = m;
        }

        T t = null;
        try {
            t = mapper.readValue(jsonStr, valueTypeRef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return t;
    }

    /**
     * Jackson序列化一个对象到Json字符串,如果返回null说明序列化失败.
     * 
     * @param object
     *            JavaBean实例.
     * @return Json字符串,失败时为null
     */
    public static String toJson(Object object) {
        if (mapper == null) {
            ObjectMapper m = new ObjectMapper();
            m.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            m.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            mapper = m;
        }

        String jsonStr = null;
        try {
            jsonStr = mapper.writeValueAsString(object);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jsonStr;
    }

}
