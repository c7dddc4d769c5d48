/*
 * Persists an integer question total per caller-supplied key in a shared-preference cache.
 */
package com.nd.ele.android.live.common;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 保存聊天界面总提问的数量缓存
 */
public class TotalCache {
    private static final String CACHE_NAME = "total_cache";
    private static final String KEY = "Total";

    /**
     * The cache is built when the class is first used and takes AppContextUtil's context, so
     * AppContextUtil.init, called in ELiveComponent.onInit, must run before that.
     */
    private static final SharedPrefCache<String, Integer> totalCache = new SharedPrefCache<>(AppContextUtil
            .getContext(), CACHE_NAME, Integer.class);

    public static void saveData(String key, Integer data) {
        // The stored entry key is the prefix plus the caller's key, e.g. "Total_" followed by the
        // room key. The old entry is removed before the new one is written.
        totalCache.remove(KEY + "_" + key);
        totalCache.put(KEY + "_" + key, data);
    }

    public static int getData(String key) {
        Integer totle = totalCache.get(KEY + "_" + key);
        // A key that was never saved reads as 0. For example, after saveData("a", 5), getData("a")
        // gives 5 and getData("b") gives 0.
        return (totle == null) ? 0 : totle;
    }
}
