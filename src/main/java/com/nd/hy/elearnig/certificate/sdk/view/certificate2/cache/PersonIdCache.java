/*
 * Keeps one identity number per signed-in user in a single shared-preference map keyed by user id.
 * add loads the map, replaces the current user's value and writes the full map back; get reads the
 * value for whoever is signed in now.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @name 身份证号缓存
 */

public class PersonIdCache {
    private static final String      CACHE_NAME = "PERSON_ID_CACHE";
    private static final String      CACHE_KEY  = "PERSON_ID_KEY";
    private static final SharedPrefCache<String, Map> cache      =
            new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, Map.class);

    /**
     * For example, with {u1: "X"} stored, an add by u2 of "Y" stores {u1: "X", u2: "Y"}.
     */
    public static void add(String id) {
        Map map = getCache();
        if (map == null) {
            map = new HashMap();
        }
        map.put(UCManagerUtil.getUserId(), id);
        cache.put(CACHE_KEY, map);
    }

    /**
     * Gives "" only when no map is stored; otherwise it returns the map's value for this user,
     * which is null if the user was never added.
     */
    public static String get() {
        Map cache = getCache();
        if (cache != null)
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
