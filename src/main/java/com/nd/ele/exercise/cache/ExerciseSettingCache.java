/*
 * Stores one ExerciseSetting in the shared-preferences cache named exercise_setting under a single
 * fixed key, so each update replaces the previous setting and reads return the last one stored.
 */
package com.nd.ele.exercise.cache;

import com.nd.ele.exercise.model.ExerciseSetting;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.smartcan.frame.util.AppContextUtils;

public class ExerciseSettingCache {

    private static final String CACHE_NAME = "exercise_setting";

    private static final String CACHE_KEY = "exercise_setting_key";

    /**
     * Created once, when the class is first used, with the context available at that moment.
     */
    private static SharedPrefCache<String, ExerciseSetting> cache = new SharedPrefCache<>(AppContextUtils.getContext(), CACHE_NAME, ExerciseSetting.class);

    public static ExerciseSetting getCache() {
        return cache.get(CACHE_KEY);
    }

    public static void updateCache(ExerciseSetting entity) {
        cache.put(CACHE_KEY, entity);
    }
}
