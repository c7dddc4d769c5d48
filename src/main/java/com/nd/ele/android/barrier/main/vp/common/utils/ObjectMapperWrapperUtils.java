/*
 * Wraps the shared Jackson mapper from ObjectMapperUtils so JSON reads and writes never throw to
 * the caller. Each method catches the checked Jackson or IO exception, logs its message as a
 * warning under TAG, and returns a fallback value instead.
 */
package com.nd.ele.android.barrier.main.vp.common.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.ele.android.barrier.data.common.BarLog;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.util.Iterator;

public class ObjectMapperWrapperUtils {

    private static final String TAG = "ObjectMapperUtils";

    public ObjectMapperWrapperUtils() {

    }

    /**
     * On a parse or IO failure the result stays null, so callers must null-check before using it.
     */
    public static <T> T readValue(String src, Class<T> valueType) {
        T result = null;
        try {
            result = ObjectMapperUtils.getMapperInstance().readValue(src, valueType);
        } catch (IOException e) {
            BarLog.w(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Returns null rather than an empty iterator when reading from the parser fails.
     */
    public static <T> Iterator<T> readValues(JsonParser p, Class<T> valueType) {
        Iterator<T> result = null;
        try {
            result = ObjectMapperUtils.getMapperInstance().readValues(p, valueType);
        } catch (IOException e) {
            BarLog.w(TAG, e.getMessage());
        }
        return result;
    }

    public static String writeValueAsString(Object value) {
        // On a JsonProcessingException the empty string is returned, so a failed write reaches
        // callers as an empty string and is reported only in the log.
        String result = "";
        try {
            result = ObjectMapperUtils.getMapperInstance().writeValueAsString(value);
        } catch (JsonProcessingException e) {
            BarLog.w(TAG, e.getMessage());
        }
        return result;
    }
}
