/*
 * Converts model objects to JSON text for storage in a database column and parses that text back
 * into one object or a typed list, using the shared ObjectMapper from ObjectMapperUtils. Null
 * input, empty text and serialization or parse errors all give a null result; errors are only
 * printed.
 */
package com.nd.hy.e.train.certification.data.model.converter;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {

    public ConvertUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取保存数据库格式数据
     * @param obj 实例
     */
    public static String getDBValue(Object obj) {
        String res = null;
        if (obj != null) {
            try {
                // For example, a list of objects is stored as JSON array text and read back with
                // getModelListValue.
                res = ObjectMapperUtils.getMapperInstance().writeValueAsString(obj);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * 从数据库中获取的字符串解析成实体
     */
    public static <T> T getModelValue(String v, Class<T> clazz) {
        T res = null;
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the parser.
        if (!TextUtils.isEmpty(v)) {
            try {
                res = ObjectMapperUtils.getMapperInstance().readValue(v, clazz);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 从数据库中获取的字符串解析成实体列表
     */
    public static <T> List<T> getModelListValue(String v, Class<T> clazz) {
        List<T> res = null;
        if (!TextUtils.isEmpty(v)) {

            // Building an ArrayList-of-clazz type makes Jackson create clazz elements; reading
            // with a raw List class would give map elements instead.
            JavaType type = ObjectMapperUtils.constructParametricType(ArrayList.class, clazz);
            try {
                res = ObjectMapperUtils.getMapperInstance().readValue(v, type);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return res;
    }
}
