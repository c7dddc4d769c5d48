/*
 * Handles the alarm broadcast set by CacheUtils.scheduleAutoClear. When a network is available it
 * starts AutoClearCacheService with the configured threshold. On KitKat and later it then cancels
 * and re-arms the one-shot window alarm, so the cycle continues.
 */
package com.nd.setting.module.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.guide.SettingComponent;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Calendar;

public class ClearCacheReceiver extends BroadcastReceiver {
    private static final String TAG = ClearCacheReceiver.class.getSimpleName();

    public ClearCacheReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果有网络，开始计算缓存大小，并判断是否需要清理
        if (NetworkUtils2.isNetworkAvailable(context)) {
            Logger.i(TAG, "receiver clock, restart to clear cache");
            CacheUtils.startAutoClearService(context, SettingComponent.getmMaxClearCacheTriggerValue());
        }

        // 设置下一次的定时
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 先取消之前的定时
            CacheUtils.cancelAutoClear(AppFactory.instance().getApplicationContext());
            // The interval carried by the alarm intent wins; the configured interval is used only
            // when the extra is missing.
            long intervalMillis = intent.getLongExtra("intervalMillis", SettingComponent.getClearCacheTimeInterval());
            // The next window starts one interval from now. Example: now T and an interval of
            // 86400000 give a window starting at T plus one day.
            CacheUtils.scheduleAutoClear(AppFactory.instance().getApplicationContext(),
                    Calendar.getInstance().getTimeInMillis() + intervalMillis, intervalMillis);
        }
    }
}
