/*
 * Tracks, for each signed-in user, a list of ids in a shared-preference cache. Each list sits
 * under its own key built from a fixed prefix and the user id. hasNotice tests membership.
 * updateCache(String) adds an id only if it is absent, then hands the list to updateCache(List),
 * which calls clear() before writing.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @name 本地证书申请成功的SP缓存
 */

public class CtfApplicableNoticeCache {
    private static final String CACHE_NAME = "CTF_NOTICE_CACHE";
    private static final String CACHE_KEY  = "CTF_NOTICE_KEY";

    private static final SharedPrefCache<String, List> cache      =
            new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, List.class);

    public static boolean hasNotice(String id) {
        List list = get();
        // No stored list means the id counts as not recorded.
        if (list == null) {
            return false;
        }
        return list.contains(id);
    }

    public static void updateCache(String id) {
        List list = get();
        if (list == null) {
            list = new ArrayList();
        }
        if (!list.contains(id)) {
            list.add(id);
        }
        updateCache(list);
    }

    public static void updateCache(List list) {
        // clear() runs before the write, so whatever else the cache held does not survive this
        // call.
        clear();
        cache.put(getKey(), list);
    }


    public static List get() {
        return cache.get(getKey());
    }

    public static void clear() {
        cache.clear();
    }

    private static String getKey(){
        // A user id of 42 gives the key CTF_NOTICE_KEY_42, so each user reads a separate list.
        return String.format("%s_%s",CACHE_KEY, UCManagerUtil.getUserId());
    }
}
