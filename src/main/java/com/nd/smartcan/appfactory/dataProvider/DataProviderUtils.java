package com.nd.smartcan.appfactory.dataProvider;

import android.os.Looper;
import android.text.TextUtils;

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
}
