/*
 * Keeps one phone number per signed-in user. All numbers share one map, stored under a single
 * shared-preference key and keyed by user id. add loads the map, overwrites the current user's
 * number and saves the whole map; get reads the number for the current user id.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @name 手机号缓存
 */

public class PhoneNumberCache {
    private static final String                       CACHE_NAME = "PHONE_NUMBER_CACHE";
    private static final String                       CACHE_KEY  = "PHONE_NUMBER_KEY";
    private static final SharedPrefCache<String, Map> cache      =
            new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Map.class);

    /**
     * Calling add again for the same user replaces the earlier number rather than keeping both.
     */
    public static void add(String num) {
        Map map = getCache();
        if (map == null) {
            map = new HashMap();
        }
        map.put(UCManagerUtil.getUserId(), num);
        cache.put(CACHE_KEY, map);
    }

    /**
     * When no map has been stored, the result is ""; a map without this user's id gives null
     * instead.
     */
    public static String get() {
        Map cache = getCache();
        if (cache != null) {
            return (String) cache.get(UCManagerUtil.getUserId());
        } else {
            return "";
        }
    }

    public static Map getCache() {
        return cache.get(CACHE_KEY);
    }

    public static void clear() {
        cache.clear();
    }
}
