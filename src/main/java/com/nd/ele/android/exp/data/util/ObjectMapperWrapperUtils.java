/*
 * Wraps the shared Jackson ObjectMapper from ObjectMapperUtils so that reading and writing JSON
 * throws no checked exceptions: each method catches the I/O or processing error, logs its message
 * as a warning and returns a fallback value.
 */
package com.nd.ele.android.exp.data.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.util.Iterator;

/**
 * ObjectMapper工具类
 */
public class ObjectMapperWrapperUtils {
    private static final String TAG = "ObjectMapperUtils";

    /**
     * expose static final method to read object of Json
     */
    public static <T> T readValue(String content, Class<T> valueType) {
        // Stays null if parsing fails, so callers get null both for bad input and for a JSON null.
        T t = null;
        try {
            t = ObjectMapperUtils.getMapperInstance().readValue(content, valueType);
        } catch (IOException e) {
            ExpLog.w(TAG, e.getMessage());
        }
        return t;
    }

    /**
     * expose static final method to read object list
     */
    public static <T> Iterator<T> readValues(JsonParser jp, Class<T> valueType) {
        // Returned as null on failure, so callers must check before iterating.
        Iterator<T> it = null;
        try {
            it = ObjectMapperUtils.getMapperInstance().readValues(jp, valueType);
        } catch (IOException e) {
            ExpLog.w(TAG, e.getMessage());
        }
        return it;
    }

    /**
     * expose static final method to write json string of Object
     */
    public static String writeValueAsString(Object value) {
        // Starts as an empty string, which is what callers receive if serialization fails.
        String valueAsString = "";
        try {
            valueAsString = ObjectMapperUtils.getMapperInstance().writeValueAsString(value);
        } catch (JsonProcessingException e) {
            ExpLog.w(TAG, e.getMessage());
        }
        return valueAsString;
    }
}
