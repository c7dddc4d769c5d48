package com.nd.android.im.remind.sdk.domainModel.alarmList;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One cache of sent alarms per business code.
 */
public class CreateAlarmCacheManager {

    private static final CreateAlarmCacheManager sInstance = new CreateAlarmCacheManager();

    private final Map<String, CreateAlarmCache> mCaches = new ConcurrentHashMap<>();

    public static CreateAlarmCacheManager getInstance() {
        return sInstance;
    }

    public synchronized CreateAlarmCache getCache(String pBizCode) {
        CreateAlarmCache cache = mCaches.get(pBizCode);
        if (cache == null) {
            cache = new CreateAlarmCache();
            mCaches.put(pBizCode, cache);
        }
        return cache;
    }

    public void clear() {
        mCaches.clear();
    }
}
