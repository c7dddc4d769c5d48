package com.nd.android.cloudoffice.utils;

import com.google.gson.Gson;

/**
 * Writes an object as JSON with Gson.
 */
public class GsonUtil {

    public static String GsonString(Object object) {
        return new Gson().toJson(object);
    }
}
