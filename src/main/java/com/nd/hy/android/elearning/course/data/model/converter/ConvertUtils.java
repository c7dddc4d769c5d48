/*
 * Converts model objects to and from JSON strings with Jackson so they can be stored as database
 * column values. Each method returns null instead of throwing when the input is null or empty, or
 * when Jackson fails.
 */
package com.nd.hy.android.elearning.course.data.model.converter;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.elearning.course.data.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {

    /**
     * Serializes any non-null object with the shared mapper from ObjectMapperUtils. A null model
     * gives null, and so does a JsonProcessingException, after its stack trace is printed.
     */
    public static String getDBValue(Object model) {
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

    // 单一对象
    public static <T> T getModelValue(String data, Class<T> clazz) {
        // Null or empty data gives null without parsing. A parse failure is logged and also gives
        // null, so callers cannot tell the two cases apart.
        T model = null;
        if (!TextUtils.isEmpty(data)) {
            // A new ObjectMapper is built on every call, so settings of the shared
            // ObjectMapperUtils mapper are not used here.
            ObjectMapper mapper = new ObjectMapper();
            try {
                model = mapper.readValue(data, clazz);
            } catch (IOException e) {
                Logger.e(e);
            }
        }
        return model;
    }

    public static <T> List<T> getModelListValue(String data, Class<T> clazz) {
        List<T> modelList;
        if (TextUtils.isEmpty(data)) {
            modelList = null;
        } else {
            // Builds the type ArrayList<clazz> so Jackson turns each array element into clazz, not
            // a plain map. For example, clazz CourseInfo gives a list of CourseInfo.
            JavaType type = ObjectMapperUtils.constructParametricType(ArrayList.class, clazz);
            try {
                modelList = ObjectMapperUtils.getMapperInstance().readValue(data, type);
            } catch (IOException e) {
                Logger.e(e);
                modelList = null;
            }
        }
        return modelList;
    }
}
