/*
 * Converts model objects to and from JSON strings for database columns using Jackson, returning
 * null instead of throwing when input is empty or conversion fails.
 */
package com.nd.hy.elearnig.certificate.sdk.store.converter;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ModelDatabase 中数据类型转换
 */
public class ConvertUtils {

    /**
     * 将数据转换成DB存储类型
     * @param model
     * @return
     */
    public static String getDBValue(Object model) {
        // A null model stays null, and a serialization failure is printed and also yields null, so
        // callers can't tell the two apart.
        String value = null;
        if (model != null) {
            try {
                value = ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * DB数据类型转换成源类型
     *
     * @param data
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> T getModelValue(String data, Class<T> tClass) {
        T modelValue = null;
        if (!TextUtils.isEmpty(data)) {
            // Parses with a new default ObjectMapper, not the shared one from ObjectMapperUtils,
            // so settings on the shared mapper do not apply here.
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                modelValue = objectMapper.readValue(data, tClass);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return modelValue;
    }

    /**
     * DB数据类型转换成源列表类型
     *
     * @param data
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> List<T> getModelListValue(String data, Class<T> tClass) {
        List<T> modelValue = null;
        if (TextUtils.isEmpty(data)) {
            return modelValue;
        } else {
            // Building ArrayList<T> as the target type makes Jackson create T elements; without it
            // a JSON array such as [{...},{...}] would come back as a list of maps.
            JavaType type = ObjectMapperUtils.constructParametricType(ArrayList.class, tClass);
            try {
                modelValue = ObjectMapperUtils.getMapperInstance().readValue(data, type);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return modelValue;
    }

}
