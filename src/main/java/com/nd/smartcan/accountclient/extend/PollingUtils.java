/*
 * Schedules and cancels a repeating AlarmManager alarm that starts a given service through a
 * PendingIntent built with REQUEST_CODE. The two-argument start fires first about ten seconds from
 * now on the elapsed-realtime clock and then every 24 hours. When the service is OrgSyncService,
 * start also queues a background task that marks the cached user's organization as local. Stop
 * builds the same intent and request code, so it only finds an alarm that start set for the same
 * class.
 */
package com.nd.smartcan.accountclient.extend;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 轮询工具类
 */
public final class PollingUtils {
    
    /**
     * Start and stop must use the same code, because PendingIntent matching compares the request
     * code as well as the intent.
     */
    public static final int REQUEST_CODE = 99;
    
    
    public PollingUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    private static void setOrgLocal() {
        Logger.i("PollingUtils", "setOrgLocal start");
        if (UCManager.getInstance().getCurrentUser() != null) {
            User user = null;

            // This reads the user from the cache instead of requesting it, so it throws no
            // AccountException and returns null when nothing is cached.
            user = User.getUserInfoFromCache(UCManager.getInstance().getCurrentUserId());

            if (user != null) {
                long orgId = MapHelper.getLongValueByKey(user.getOrgExInfo(),
                        "org_id", 0L);

                if (orgId > 0) {
                    Organization org = new Organization();
                    org.setOrgId(orgId);
                    org.setLocal(true);
                    Logger.i("PollingUtils", "organization.setLocal(true);");                   
                }
            } else {
                Logger.i("PollingUtils", "user is null");
            }
        } else {
            Logger.i("PollingUtils", "no login:getCurrentUser is null");
        }
        Logger.i("PollingUtils", "setOrgLocal end");
    }

    private static void runSetOrgLocalTask() {
        Logger.i("PollingUtils", "setOrgLocal Task start");
        // The task runs on the shared common executor, so the caller of startPollingService is not
        // held up by the cache read.
        ExecutorsHelper.instance().getCommonExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                setOrgLocal();
            }
            
        });
    }
    
    /**
     * 开始轮询服务 
     * @param context 应用上下文信息
     * @param cls 轮询服务
     */
    public static void startPollingService(final Context context, final Class<?> cls) {
        // This is an absolute time on the elapsed-realtime clock. For example, at elapsedRealtime
        // 500000 the first run is at 510000.
        long delayMillis = 10000 + SystemClock.elapsedRealtime();
        // 24 × 3600 × 1000 = 86,400,000 ms, which fits in int arithmetic before widening to long.
        long intervalMillis = 24 * 3600 * 1000; //轮询间隔，单位为毫秒
        startPollingService(context, cls, delayMillis, intervalMillis);
    }

    /**
     * 开始轮询服务
     * @param context 应用上下文信息
     * @param cls 轮询服务
     * @param delayMillis 延迟时间，单位为毫秒
     * @param intervalMillis 轮询间隔，单位为毫秒
     */
    public static void startPollingService(final Context context, final Class<?> cls,
                                            final long delayMillis, final long intervalMillis) {
        Logger.i("PollingUtils", "startPollingService:" + cls + ",延迟时间:"
                + delayMillis + ",运行间隔:" + intervalMillis);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An ELAPSED_REALTIME alarm does not wake a sleeping device. A due run is delivered when
        // the device next wakes.
        int elapsedRealtime = AlarmManager.ELAPSED_REALTIME;// 系统启动后经过的时间，不唤醒CPU

        Intent intent = new Intent(context, cls);
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent first, so calling start
        // again replaces the schedule instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        //开始时间  
        long triggerAtTime = delayMillis;
        // The delayMillis argument is used directly as the trigger time, so callers of this
        // overload must add SystemClock.elapsedRealtime() themselves, as the two-argument overload
        // does.
        manager.setRepeating(elapsedRealtime, triggerAtTime, intervalMillis, pendingIntent);
        
        // This is an identity comparison of Class objects, so only OrgSyncService triggers the
        // org-local task.
        if (cls == OrgSyncService.class) {
            runSetOrgLocalTask();
        }
    }

    /**
     * 停止轮询服务
     * @param context 应用上下文信息
     * @param cls 轮询服务
     */
    public static void stopPollingService(final Context context, final Class<?> cls) {
        Logger.d("PollingUtils", "stopPollingService:" + cls);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, cls);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches, so
        // stopping never leaves a new one behind.
        PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE,
                intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            Logger.i("PollingUtils", "cancel alarm");
            manager.cancel(pendingIntent);
        } else {
            Logger.i("PollingUtils", "pendingIntent == null");
        }
    }
}
