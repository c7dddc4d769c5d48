/*
 * Converts model field values to and from JSON text with Jackson so they can be stored in database
 * columns. Each method prints the stack trace and returns null when conversion fails. Null or
 * empty input also yields null, so callers must read null as "no value".
 */
package com.nd.hy.android.elearning.mystudy.store.converter;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {

    /**
     * @param value 要存储到db的属性值
     * @return 转换后，存储到db的属性值
     */
    public static String getDBValue(Object value){
        // Null input skips serialization and returns null, not the JSON text "null".
        String data = null;
        if(value != null){
            try {
                ObjectMapper mapper = ObjectMapperUtils.getMapperInstance();
                data = mapper.writeValueAsString(value);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * @param data 从db中获取的属性值
     * @param valueClass 要转换目标类型
     * @return 处理后的属性值
     */
    public static <T> T getModelValue(String data, Class<T> valueClass){
        T value = null;
        if(!TextUtils.isEmpty(data)){
            // A fresh default ObjectMapper is built here, so settings on the shared instance from
            // ObjectMapperUtils do not apply when single values are read.
            ObjectMapper mapper = new ObjectMapper();
            try {
                value = mapper.readValue(data, valueClass);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * @param data db中获取的属性值
     * @param clz 保存的对象泛型类型
     * @return 被转换成Model的数据
     */
    public static <T> List<T> getModelListValue(String data, Class<T> clz){
        if(TextUtils.isEmpty(data)){
            return null;
        }
        // Builds the ArrayList-of-clz type so that Jackson creates elements of clz instead of
        // generic maps.
        JavaType type = ObjectMapperUtils.constructParametricType(ArrayList.class, clz);
        ArrayList<T> list = null;
        try {
            list = ObjectMapperUtils.getMapperInstance().readValue(data, type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

}
