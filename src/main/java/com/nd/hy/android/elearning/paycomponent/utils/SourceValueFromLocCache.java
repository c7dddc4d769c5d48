/*
 * Keeps one string value in a shared-preferences cache named source_value_from_loc_cache under a
 * single key, and supplies a built-in default when nothing usable is stored. Writing replaces the
 * stored value; clearing returns reads to the default.
 */
package com.nd.hy.android.elearning.paycomponent.utils;

import android.content.Context;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * SourceValueFromLoc 缓存
 *
 */
public class SourceValueFromLocCache
{

    private String SourceValueFromLocDefault = "com.nd.sdp.component.ele-pay-component";

    public String cacheKey = "SourceValueFromLocCache";

    private String CACHE_NAME = "source_value_from_loc_cache";
    private SharedPrefCache<String, String> sourceValueFromLocCache;

    public SourceValueFromLocCache(Context context) {
        sourceValueFromLocCache = new SharedPrefCache<>(AppContextUtils.getContext(), CACHE_NAME, String.class);
    }

    /**
     * 获取缓存
     */
    public String getSourceValueFromLocCache() {
        String sourceValueFromLoc = sourceValueFromLocCache.get(cacheKey);
        // When StringUtil reports the stored value blank, including when nothing was stored, the
        // default is returned instead.
        if (StringUtil.isBlank(sourceValueFromLoc)) {
            sourceValueFromLoc = SourceValueFromLocDefault;
        }
        return sourceValueFromLoc;
    }

    /**
     * 修改SourceValueFromLoc缓存
     */
    public void updateSourceValueFromLocCache(String sourceValueFromLoc) {
        // clear() runs before put, so the new value is written into an emptied cache.
        sourceValueFromLocCache.clear();
        sourceValueFromLocCache.put(cacheKey, sourceValueFromLoc);
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        sourceValueFromLocCache.clear();
    }
}
