/*
 * Converts objects to and from JSON text for storage, using the shared Jackson mapper from
 * ObjectMapperUtils. Neither method throws on a mapping error: the stack trace is printed and null
 * is returned, so callers must treat null as no value.
 */
package com.nd.hy.android.cs.wrap.model.convert;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;

class ConvertUtil {
    public static <T>String getDBValue(T o) {
        String json = null;
        try {
            json = ObjectMapperUtils.getMapperInstance().writeValueAsString(o);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static <T>T getModelValue(String dbValue,Class<T> clazz) {
        T value = null;
        // Null or empty text skips parsing and yields null.
        if(dbValue!=null&& !TextUtils.isEmpty(dbValue)){
            try {
                value =ObjectMapperUtils.getMapperInstance().readValue(dbValue,clazz);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
       return value;
    }
}
