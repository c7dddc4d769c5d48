/*
 * Keeps one mailing area per signed-in user. Every user's area sits in one map under a single
 * shared-preference key, keyed by user id. add rewrites the whole map after setting the current
 * user's entry, and get reads that entry back.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @name 邮寄地区缓存
 */

public class AreaCache {
    private static final String      CACHE_NAME = "AREA_CACHE";
    private static final String      CACHE_KEY  = "AREA_KEY";
    private static final SharedPrefCache<String, Map> cache      =
            new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Map.class);

    /**
     * Other users' entries stay in place because the stored map is loaded first; only a missing
     * map starts a new empty HashMap.
     */
    public static void add(String area) {
        Map map = getCache();
        if (map == null) {
            map = new HashMap();
        }
        map.put(UCManagerUtil.getUserId(), area);
        cache.put(CACHE_KEY, map);
    }

    /**
     * Gives "" when nothing is stored, but null when the map exists without this user's id.
     */
    public static String get() {
        Map cache = getCache();
        if (cache != null)
            return (String) cache.get(UCManagerUtil.getUserId());
        else
            return "";
    }

    public static Map getCache() {

        return cache.get(CACHE_KEY);
    }

    public static void clear() {
        cache.clear();

    }
}
