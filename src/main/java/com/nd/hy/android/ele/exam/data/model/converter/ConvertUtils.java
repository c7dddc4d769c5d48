/*
 * Converts model objects to and from JSON text through the shared Jackson mapper from
 * ObjectMapperUtils. Every method catches its own failure, prints the stack trace and returns
 * null, so null from any of them can mean either no input or input that failed to convert.
 */
package com.nd.hy.android.ele.exam.data.model.converter;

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
     * A null model returns null rather than the JSON literal null, so getModelValue, which returns
     * null for empty input, gives back null too.
     */
    public static String getDBValue(Object model) {
        String dbValue = null;
        if (model != null) {
            try {
                dbValue = ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }

        return dbValue;
    }

    /**
     * Returns null for null or empty data and when parsing fails. The target type is built from
     * clz, so the JSON is read as a single object.
     */
    public static <T> T getModelValue(String data, Class<T> clz) {
        T modelValue = null;
        if (!TextUtils.isEmpty(data)) {
            JavaType javaType = ObjectMapperUtils.getMapperInstance().getTypeFactory().constructType(clz);
            try {
                modelValue = ObjectMapperUtils.getMapperInstance().readValue(data, javaType);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return modelValue;
    }


    public static <T> List<T> getModelListValue(String data, Class<T> clz) {
        List<T> modelValue = null;
        if (!TextUtils.isEmpty(data)) {
            // The target type is ArrayList of clz, so data must be a JSON array; for example
            // "[{...},{...}]" gives a two-element list of clz instances.
            JavaType javaType = ObjectMapperUtils.constructParametricType(ArrayList.class, clz);
            try {
                modelValue = ObjectMapperUtils.getMapperInstance().readValue(data, javaType);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return modelValue;
    }
}
