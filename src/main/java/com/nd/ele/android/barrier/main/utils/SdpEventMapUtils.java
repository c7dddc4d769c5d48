/*
 * Reads typed values out of a MapScriptable event map: a null map, a missing key or a value of the
 * wrong type gives null, or 0 for ints, and readValue parses a JSON string into the requested
 * class.
 */
package com.nd.ele.android.barrier.main.utils;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.IOException;

public class SdpEventMapUtils {
    public SdpEventMapUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String readString(MapScriptable map, String key) {
        if (map == null) {
            return null;
        }
        Object obj = map.get(key);
        if (obj == null) {
            return null;
        }

        if (obj instanceof String) {
            return (String)obj;
        } else {
            return null;
        }
    }

    /**
     * 0 is also what a missing or non-Integer value yields, so callers cannot tell it from a
     * stored 0; a Long 5, for example, reads as 0.
     */
    public static int readInt(MapScriptable map, String key) {
        int result = 0;

        if (map == null) {
            return result;
        }
        Object obj = map.get(key);
        if (obj == null) {
            return result;
        }

        if (obj instanceof Integer) {
            result = (int)obj;
        }

        return result;
    }

    public static <T> T readValue(MapScriptable map, String key, Class<T> clazz) {
        T result = null;

        if (map == null) {
            return result;
        }

        Object obj = map.get(key);
        if (obj == null) {
            return result;
        }

        // Only string values are parsed; a JSON parse failure is printed and leaves the result
        // null.
        if (obj instanceof String) {
            String jsonStr = (String)obj;
            try {
                result = ObjectMapperUtils.getMapperInstance().readValue(jsonStr, clazz);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return result;
        }

        return result;
    }
}
