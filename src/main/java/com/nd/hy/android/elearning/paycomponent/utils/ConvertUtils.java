/*
 * Converts model objects to JSON strings and back, including lists of a given element class. Each
 * method returns null on null or empty input and on a Jackson error, which it prints rather than
 * throws, so callers must handle null.
 */
package com.nd.hy.android.elearning.paycomponent.utils;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {

    public ConvertUtils() {
    }

    public static String getDBValue(Object model) {
        String jsonValue = null;
        if (model != null) {
            try {
                jsonValue = ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return jsonValue;
    }

    public static <T> T getModelValue(String jsonData, Class<T> clazz) {
        T obj = null;
        if (!TextUtils.isEmpty(jsonData)) {
            // A new ObjectMapper with default settings is used here, while the other two methods
            // use the shared mapper from ObjectMapperUtils, so their settings can differ.
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                obj = objectMapper.readValue(jsonData, clazz);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    public static <T> List<T> getModelListValue(String jsonData, Class<T> clazz) {
        List<T> list = null;
        if (!TextUtils.isEmpty(jsonData)) {
            // Builds the type ArrayList<T> so Jackson creates elements of clazz rather than
            // generic maps.
            JavaType javaType = ObjectMapperUtils.constructParametricType(ArrayList.class, clazz);
            try {
                list = ObjectMapperUtils.getMapperInstance().readValue(jsonData, javaType);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
