/*
 * Persists the user's org node in a SharedPrefCache named user_org_node_cache, one entry per user
 * id. Writes clear the whole cache before storing, so at most one user's node survives, and reads
 * for any other user find nothing.
 */
package com.nd.hy.android.eoms.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.eoms.model.ENodeInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 用户组织节点缓存
 */
public class UserOrgNodeCache {
    private static final String CACHE_NAME = "user_org_node_cache";
    /**
     * Holds ENodeInfo values keyed by the string from getKey.
     */
    private static final SharedPrefCache<String, ENodeInfo> cache = new SharedPrefCache<>(AppContextUtils.getContext(), CACHE_NAME, ENodeInfo.class);

    public UserOrgNodeCache() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ENodeInfo getNodeCache() {
        return cache.get(getKey());
    }

    public static void updateCache(ENodeInfo nodeInfo) {
        // Clearing first drops entries of any previously signed-in user before the new node is
        // stored.
        cache.clear();
        cache.put(getKey(), nodeInfo);
    }

    public static long getNodeIdCache() {
        ENodeInfo cacheNode = cache.get(getKey());
        // A missing entry yields 0 rather than null.
        return cacheNode != null ? cacheNode.getNodeId() : 0L;
    }

    private static String getKey() {
        long userId = UCManager.getInstance().getCurrentUserId();
        // For current user id 42 the key is "key_42".
        return String.format("key_%s", userId);
    }
}
