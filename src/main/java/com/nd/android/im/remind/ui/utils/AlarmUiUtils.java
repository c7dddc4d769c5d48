/*
 * Stateless Android UI helpers for the alarm screens: they report whether the keyguard is up,
 * briefly wake the screen, report whether another package's activity is on top, turn an alarm's
 * first time strategy into a localized repeat label, check floating-window permission by API
 * level, and read the MIUI version system property. Each method gets the system service it needs
 * from the Context passed in on every call and caches nothing.
 */
package com.nd.android.im.remind.ui.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.nd.android.im.remind.sdk.basicService.IBaseAlarmInfo;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.basicService.utils.TmCronExUtil;
import com.nd.android.im.remind.sdk.basicService.utils.TmCronType;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public final class AlarmUiUtils {

    private static final String TAG = "AlarmUiUtils";

    public AlarmUiUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * True while the keyguard limits input; the value is logged before it is returned.
     */
    public static boolean isScreenLock(final Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isScreenLock = mKeyguardManager.inKeyguardRestrictedInputMode();
        Log.d(TAG, "isScreenLock : " + isScreenLock);
        return isScreenLock;
    }

    // 唤醒屏幕
    @SuppressWarnings("deprecation")
    public static void wakeScreenOn(final Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The wake lock is released right after acquiring it; the wakeup it causes leaves the
        // screen on for its normal timeout.
        PowerManager.WakeLock wl =
                pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        wl.acquire();
        wl.release();
    }

    /**
     * 该应用是否在后台运行
     */
    public static boolean isAppBroughtToBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the top one; an empty list falls through to false.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // The app counts as backgrounded only when the top activity belongs to a different
            // package than the given context.
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                Log.d(TAG, "isAppBroughtToBackground : true");
                return true;
            }
        }
        Log.d(TAG, "isAppBroughtToBackground : false");
        return false;
    }

    /**
     * Only the first strategy is read; a null or empty list, or a first strategy that is not
     * time-based, gives the "none" label.
     */
    public static String getCronTypeFrom(final Context pContext, final IBaseAlarmInfo pAlarmInfo) {
        String typeName;

        List<BaseRemindStrategy> strategies = pAlarmInfo.getStrategies();
        if (strategies == null || strategies.size() <= 0) {
            typeName = pContext.getString(R.string.alarm_repeat_type_none);
        } else {
            BaseRemindStrategy strategy = strategies.get(0);
            if (!(strategy instanceof RemindStrategyTime)) {
                typeName = pContext.getString(R.string.alarm_repeat_type_none);
            } else {
                RemindStrategyTime strategyTime = (RemindStrategyTime)strategy;
                // The cron expression decides the label: EVERY_DAY and EVERY_WEEK get their own
                // strings, and every other type falls back to "none".
                TmCronType cronType = TmCronExUtil.parseCronType(strategyTime.getCronExpression());
                if (cronType == TmCronType.EVERY_DAY) {
                    typeName = pContext.getString(R.string.alarm_repeat_type_every_day);
                } else if (cronType == TmCronType.EVERY_WEEK) {
                    typeName = pContext.getString(R.string.alarm_repeat_type_every_week);
                } else {
                    typeName = pContext.getString(R.string.alarm_repeat_type_none);
                }
            }
        }

        return typeName;
    }

    public static boolean checkFloatWindowPermission(Context context) {

        // From API 23 the platform answers directly through Settings.canDrawOverlays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        //4.4至6.0之间的   悬浮窗口权限判断
        else if (Build.VERSION.SDK_INT >= 19) {
            return checkOps(context);
        }
        //4.4以下，默认有悬浮窗口权限
        else {
            return true;
        }
    }

    @RequiresApi(api = 19)
    private static boolean checkOps(Context context) {
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            // A failed lookup throws NoSuchMethodException rather than returning null, so it ends
            // in the catch below and gives false.
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Object[] arrayOfObject1 = new Object[3];
            arrayOfObject1[0] = 24;
            arrayOfObject1[1] = Binder.getCallingUid();
            arrayOfObject1[2] = context.getPackageName();
            int m = (Integer)method.invoke(object, arrayOfObject1);
            // The result is true when the op is allowed, and also on any ROM that RomUtils does
            // not mark as domestic special; for example, a denied mode on such a ROM still returns
            // true.
            return m == AppOpsManager.MODE_ALLOWED || !RomUtils.isDomesticSpecialRom(context);
        } catch (Exception ex) {
        }
        // Reached when the service is missing or when any reflection step throws.
        return false;
    }

    /**
     * Runs getprop in a child process and returns the first line of its output.
     */
    public static String getMiuiSystemProperty() {
        BufferedReader reader = null;
        String uiRelease = "";
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // readLine gives null when the process prints nothing, so the result can be null as
            // well as "" (the value kept when exec or the read throws).
            uiRelease = reader.readLine();
        } catch (IOException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // The reader is closed and the child process destroyed on every path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return uiRelease;
    }
}
