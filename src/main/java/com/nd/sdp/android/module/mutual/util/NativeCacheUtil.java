/*
 * Caches per-user ProjectStudyTypes in a SharedPrefCache, where one entry under KEY holds a
 * HashMap from user id to the object's JSON text. A write reads the whole map, replaces one user's
 * value and stores the map back. A read fetches the map and parses that user's JSON with the
 * shared ObjectMapper. updateCacheAsync runs the same write on the io scheduler and logs the
 * outcome on the main thread.
 */
package com.nd.sdp.android.module.mutual.util;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.module.mutual.model.ProjectStudyTypes;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NativeCacheUtil {
    public static final String TAG = "NativeCacheUtil";

    private static ObjectMapper mapper =  new ObjectMapper();
    private static final String CACHE_NAME = "ele_mf_project_types_cache";
    private static final String KEY = "ele_mf_project_types";
    /**
     * Created when the class is first loaded, using AppContextUtil.getContext(), so the
     * application context must already be available before any method here is used.
     */
    private static final SharedPrefCache<String, HashMap> cache =
            new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, HashMap.class);

    private static HashMap getCache() {
        return cache.get(KEY);
    }

    public static void setCache(HashMap map) {
        cache.put(KEY, map);
    }

    public static void updateCacheSync(String userId, ProjectStudyTypes projectStudyType) {
        HashMap map = getCache();
        if (map == null) {
            map = new HashMap();
        }

        // If serialization fails, the user's entry is set to null, which getCache(userId) then
        // reports as null, just like a missing user.
        String projectStudyTypesJson = null;
        try {
            projectStudyTypesJson = mapper.writeValueAsString(projectStudyType);
        } catch (JsonProcessingException e) {
            Log.i(TAG, e.getMessage());
        }
        map.put(userId, projectStudyTypesJson);
        setCache(map);
    }

    public static void updateCacheAsync(final String userId, final ProjectStudyTypes projectStudyTypes) {
        // A failure inside updateCacheSync reaches the second action and is logged with Logger.e
        // rather than reaching the caller. The caller returns before the write is done.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                updateCacheSync(userId, projectStudyTypes);
                subscriber.onNext("update cache success...");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.i(TAG, s);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(TAG, throwable.toString());
                    }
                });
    }

    public static ProjectStudyTypes getCache(String userId) {
        HashMap map = getCache();
        if (map == null) {
            return null;
        }

        // Returns null when there is no map, no entry for this user, an empty string, or JSON that
        // fails to parse.
        String projectStudyTypesJson = (String) map.get(userId);
        if (TextUtils.isEmpty(projectStudyTypesJson)) {
            return null;
        }

        ProjectStudyTypes projectStudyTypes = null;
        try {
            projectStudyTypes = mapper.readValue(projectStudyTypesJson, ProjectStudyTypes.class);
        } catch (IOException e) {
            Log.i(TAG, e.getMessage());
        }
        return projectStudyTypes;
    }
}
