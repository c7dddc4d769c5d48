/*
 * Converts between model objects and the JSON strings stored as database values, using the mapper
 * from ObjectMapperUtils.getMapperInstance. getDBValue writes an object to JSON, getModelValue
 * reads one object back by class, and getModelListValue reads a JSON array into a list of that
 * class. Every method prints the stack trace of a Jackson failure and returns null, so callers
 * must treat null as missing or unreadable.
 */
package com.nd.ele.android.exp.data.db.converter;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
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
     * Null input gives null without touching the mapper; a serialization failure also yields null.
     */
    public static String getDBValue(Object object) {
        String value = null;
        if (object != null) {
            try {
                ObjectMapper mapper = ObjectMapperUtils.getMapperInstance();
                value = mapper.writeValueAsString(object);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Null or empty text returns null at once; malformed JSON returns null after printing the
     * error.
     */
    public static <T> T getModelValue(String dbValue, Class<T> clazz) {
        Object resultObject = null;
        if (!TextUtils.isEmpty(dbValue)) {
            try {
                ObjectMapper mapper = ObjectMapperUtils.getMapperInstance();
                resultObject = mapper.readValue(dbValue, clazz);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return (T) resultObject;
    }

    public static <T> List<T> getModelListValue(String dbValue, Class<T> clazz) {
        if (TextUtils.isEmpty(dbValue)) {
            return null;
        }
        // The type built from ArrayList and clazz is the target for readValue, so the list's
        // element type comes from clazz.
        JavaType pt = ObjectMapperUtils.constructParametricType(ArrayList.class, clazz);
        List<T> resultObject = null;
        try {
            ObjectMapper mapper = ObjectMapperUtils.getMapperInstance();
            resultObject = mapper.readValue(dbValue, pt);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultObject;
    }
}
