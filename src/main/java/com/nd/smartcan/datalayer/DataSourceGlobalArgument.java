package com.nd.smartcan.datalayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据层的全局绑定参数（由GlobalHttpConfig与ClientResource的全局参数一起设置）
 */
public final class DataSourceGlobalArgument {
    private static final Map<String, Object> ARGUMENTS = new ConcurrentHashMap<String, Object>();

    private DataSourceGlobalArgument() {
    }

    public static void bindArgument(String key, Object value) {
        if (key != null && value != null) {
            ARGUMENTS.put(key, value);
        }
    }

    public static void unBindArgument(String key) {
        if (key != null) {
            ARGUMENTS.remove(key);
        }
    }
}
