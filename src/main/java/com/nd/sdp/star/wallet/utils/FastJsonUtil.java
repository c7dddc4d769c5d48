package com.nd.sdp.star.wallet.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON text of an object and back (through fastjson).
 */
public final class FastJsonUtil {
    private FastJsonUtil() {
    }

    public static String obj2json(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T json2obj(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
