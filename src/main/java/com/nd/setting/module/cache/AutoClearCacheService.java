/*
 * Runs the automatic cache check on the IntentService worker thread. Only intents carrying the
 * expected tag value are acted on, and their size threshold is passed to
 * CacheManager.autoClearCache.
 */
package com.nd.setting.module.cache;

import android.app.IntentService;
import android.content.Intent;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 定时清理缓存
 */
public class AutoClearCacheService extends IntentService {
    private static final String TAG = AutoClearCacheService.class.getSimpleName();

    public AutoClearCacheService() {
        super(TAG);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d(TAG, "onHandleIntent");
        if (intent != null) {
            // A missing extra gives 0, which shouldAutoClear treats as no threshold, so nothing is
            // cleared.
            long maxValue = intent.getLongExtra("MAX_CLEAR_CACHE_TRIGGER_VALUE", 0);
            String cacheTag = intent.getStringExtra("AUTO_CLEAR_CACHE_KEY");
            // Must match exactly the value that CacheUtils.startAutoClearService puts into the
            // intent.
            if ("ATUO_CLEAR_CACHE_TAG".equals(cacheTag)) {
                Logger.d(TAG, "start cul and clear chache......");
                CacheManager.getInstance().autoClearCache(getApplicationContext(), maxValue);
            }
        }
    }
}
