/*
 * Creates and caches one datalayer Api per pair of database prefix and class name, each backed by
 * a database named "uc_" plus the prefix. Creation is double-checked under the map's monitor, so
 * at most one Api is built per key, while later lookups read the concurrent map without locking.
 */
package com.nd.smartcan.accountclient.utils;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.DbManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UcApiHelper {
    private UcApiHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static final ConcurrentHashMap<String, Api> apiCache = new ConcurrentHashMap<>();

    private static String getDbName(String dbPrefix) {
        return "uc_" + dbPrefix;
    }

    public static Api getUcApi(String dbPrefix, String clazzName) {
        // For example, prefix "user" and class "User" give the key "user_User" and the database
        // name "uc_user".
        String keyStr = dbPrefix + "_" + clazzName;
        if (apiCache.get(keyStr) == null) {
            synchronized (apiCache) {
                if (apiCache.get(keyStr) == null) {
                    Map<String, Object> options = new HashMap<>();
                    options.put("dbName", getDbName(dbPrefix));
                    Api api = new Api("com_nd_smartcan_accountclient_core", clazzName, false, options);
                    Log.i("UcApiHelper", "Instance of Api key = {" + keyStr + "} created");
                    apiCache.put(keyStr, api);
                }
            }
        }
        return apiCache.get(keyStr);
    }

    public static ISQLiteDb getUcIncrementCacheDb() {
        // Opens the database named "uc_increment_cache" through DbManager, outside the Api cache.
        return DbManager.instance().getDb(getDbName("increment_cache"));
    }

}
