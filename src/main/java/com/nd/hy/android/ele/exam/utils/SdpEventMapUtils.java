/*
 * Reads typed values from a MapScriptable. It returns null or 0 when the map is null, the key is
 * absent, or the value has another type.
 */
package com.nd.hy.android.ele.exam.utils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 处理Sdp来源的对象获取信息
 */
public class SdpEventMapUtils {

    public static String readString(MapScriptable data, String key) {
        if (data == null) {
            return null;
        }

        String value = null;
        Object obj = data.get(key);
        if (obj != null && obj instanceof String) {
            value = (String) obj;
        }

        return value;
    }

    public static int readInt(MapScriptable data, String key) {
        if (data == null) {
            return  0;
        }

        int value = 0;
        Object obj = null;
        obj = data.get(key);
        // Only an Integer is accepted; a Long or Double under the key also yields 0, so 0 cannot
        // be told apart from a missing value.
        if (obj != null && obj instanceof Integer) {
            value = (int) obj;
        }

        return value;
    }



}
