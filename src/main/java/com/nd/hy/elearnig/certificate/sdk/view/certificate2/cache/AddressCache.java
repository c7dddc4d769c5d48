/*
 * Keeps one mailing address per signed-in user in a shared-preference cache. All users share one
 * map, stored under a single key, that maps user id to address. add reads that map, sets the
 * current user's entry and writes the whole map back; get reads the current user's entry.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @name 证书选择的地址缓存
 */

public class AddressCache {
    private static final String      CACHE_NAME = "ADDRESS_CACHE";
    private static final String      CACHE_KEY  = "ADDRESS_KEY";
    private static final SharedPrefCache<String, Map> cache      =
            new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Map.class);

    /**
     * This is a read-modify-write. With {u1: "A"} stored, u2 adding "B" leaves {u1: "A", u2: "B"},
     * and a later add by u1 replaces only its own value.
     */
    public static void add(String address) {
        Map map = getCache();
        if (map == null) {
            map = new HashMap();
        }
        map.put(UCManagerUtil.getUserId(), address);
        cache.put(CACHE_KEY, map);
    }

    /**
     * Returns "" only when no map is stored at all; a stored map with no entry for the current
     * user id yields null.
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
