package com.nd.hy.android.configs.cache;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.configs.data.model.ProjectKey;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.concurrent.Executors;

/**
 * The project key last fetched from the configuration server, kept across starts.
 */
public final class EleAppkeyCache {

    private static final String KEY = "project_key";
    private static SharedPrefCache<String, ProjectKey> sCache;

    private EleAppkeyCache() {
    }

    private static synchronized SharedPrefCache<String, ProjectKey> cache() {
        if (sCache == null) {
            sCache = new SharedPrefCache<>(AppContextUtils.getContext(), "ele_configs_appkey", ProjectKey.class);
        }
        return sCache;
    }

    public static ProjectKey getValue() {
        return cache().get(KEY);
    }

    public static void updateCacheAsync(final ProjectKey projectKey) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                cache().put(KEY, projectKey);
            }
        });
    }
}
