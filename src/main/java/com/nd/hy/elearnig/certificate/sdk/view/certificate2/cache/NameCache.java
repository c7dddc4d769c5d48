/*
 * Keeps the applicant name per signed-in user as one map from user id to name, held under a single
 * shared-preference key. add loads the map, sets the current user's entry and stores the whole map
 * again; get returns that user's entry.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @name 证书申请人姓名缓存
 */

public class NameCache {
    private static final String      CACHE_NAME = "NAME_CACHE";
    private static final String      CACHE_KEY  = "NAME_KEY";
    private static final SharedPrefCache<String, Map> cache      = new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Map.class);

    /**
     * When no map has been stored yet, a new HashMap starts the map, and existing entries for
     * other users are kept.
     */
    public static void add(String name) {
        Map map = getCache();
        if (map == null) {
            map = new HashMap();
        }
        map.put(UCManagerUtil.getUserId(), name);
        cache.put(CACHE_KEY, map);
    }

    /**
     * Returns "" when no map exists; if the map lacks this user's id, the result is null.
     */
    public static String get() {
        Map cache = getCache();
        if (cache!=null)
        return (String) cache.get(UCManagerUtil.getUserId());
        else
            return "";
    }

    public static Map getCache(){
        return cache.get(CACHE_KEY);
    }

    public static void clear() {
        cache.clear();
    }
}
