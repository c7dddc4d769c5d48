package com.nd.smartcan.appfactory.dataProvider;

import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Checks shared by the data providers.
 */
final class DataProviderUtils {

    private DataProviderUtils() {
    }

    /**
     * A provider needs a name; its filters may be absent but not empty strings.
     */
    static void checkParamValid(String name, List<String> filterList) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalStateException("provider name 为空");
        }
        if (filterList != null) {
            for (String filter : filterList) {
                if (TextUtils.isEmpty(filter)) {
                    throw new IllegalStateException("provider filter 为空");
                }
            }
        }
    }

    /**
     * Queries that wait for data must not run on the main thread.
     */
    static void checkIsNotMianLoop() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("不能在主线程调用");
        }
    }

    /**
     * A json object's members as text.
     */
    static HashMap<String, String> Json2Map(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.isNull(key) ? null : String.valueOf(object.get(key)));
        }
        return map;
    }
}
