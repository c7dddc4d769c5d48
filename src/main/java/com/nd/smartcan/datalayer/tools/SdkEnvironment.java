/*
 * Static helpers that answer questions about the device and app through the application held by
 * SdkManager.sharedManager(). They cover network connectivity, keyguard lock, tablet screen size,
 * running services and whether this app is in the foreground, plus small utilities for dates, file
 * extensions and a device-derived UUID. Most Android queries first check that the app is set and
 * return false, or null, when it is not. isAppOnForeground builds on the others: it consults
 * isScreenLock first, then getActivePackages, which picks a task-based or process-based lookup by
 * SDK level and returns package names to match against this app's own package. No state is kept
 * between calls.
 */
package com.nd.smartcan.datalayer.tools;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class SdkEnvironment {

    private static final String TAG = "SdkEnvironment";

    public SdkEnvironment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断网络是否联通
     * 
     * @return 网络是否联通
     */
    public static boolean isNetworkAvailable() {
        if (SdkManager.sharedManager().getApp() == null) {
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) SdkManager
                .sharedManager().getApp().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean result = false;

        // A missing ConnectivityManager or no active network both leave result false; only an
        // active network that reports itself connected yields true.
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                result = info.isConnected();
            }
        }

        return result;
    }

    /**
     * 判断屏幕是否锁屏
     * 
     * @return 是否锁屏
     */
    public static boolean isScreenLock() {

        if (SdkManager.sharedManager().getApp() == null) {
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return false;
        }
        KeyguardManager mKeyguardManager = (KeyguardManager) SdkManager
                .sharedManager().getApp().getApplicationContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        boolean locked = mKeyguardManager.inKeyguardRestrictedInputMode();

        if (locked) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 格式化时间
     * 
     * @param time
     *            时间刻度
     * @return 格式化字符串
     */
    public static String formatDateTime(Date time) {
        // HH is the 24-hour field, so an afternoon hour prints as 14 rather than 02.
        return formatDateTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 格式化日期
     * 
     * @param time
     *            时间刻度
     * @param format
     *            格式化字符串
     * @return 格式化字符串
     */
    public static String formatDateTime(Date time, String format) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads. The default locale and time zone apply, and an invalid pattern makes the
        // constructor throw IllegalArgumentException.
        SimpleDateFormat simpleDate = new SimpleDateFormat(format);

        return simpleDate.format(time);
    }

    /**
     * 获得文件后缀
     * 
     * @param p_file
     *            文件名
     * @return 文件后缀
     */
    public static String getFileExt(String p_file) {
        if (TextUtils.isEmpty(p_file)) {
            return "";
        }
        // Only the last dot counts: "a.tar.gz" gives index 5 and returns "gz", "photo." returns an
        // empty string, and "readme" has no dot and returns "" through the -1 check.
        int posLastSplit = p_file.lastIndexOf(".");
        if (posLastSplit == -1) {
            return "";
        }
        return p_file.substring(posLastSplit + 1);
    }

    /**
     * 判断是否插入SD卡
     * 
     * @return 是否插入SD卡
     */
    public static boolean isSdcardExist() {
        return Tools.isSDCardExist();
    }

    /**
     * 获取唯一ID
     */
    public static String getUUID() {
        // Starts empty so that any failure below, such as an unset application, is logged in the
        // catch and an empty string is returned.
        String uuid = "";
        try {
            Context mContext = SdkManager.sharedManager().getApp()
                    .getApplicationContext();

            // 取得设备的IMEI信息
            String tmDevice = Tools.getPhoneIMEIorESN(mContext);
            
            String tmSerial = Tools.getPhoneSimSerialNumber(mContext);
           
            // Concatenating with "" turns a null ANDROID_ID into the text "null", so
            // androidId.hashCode() below cannot throw.
            String androidId = ""
                    + Settings.Secure.getString(SdkManager.sharedManager()
                            .getApp().getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
           
            // The 128-bit value comes from three 32-bit hashes. The ANDROID_ID hash forms the most
            // significant half, and the device id hash shifted left 32 bits, ORed with the SIM
            // serial hash, forms the least significant half. The same three inputs give the same
            // UUID on every call. If either Tools value is null, hashCode throws and the catch
            // yields "".
            UUID deviceuuid = new UUID(androidId.hashCode(),
                    ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uuid = deviceuuid.toString();
        } catch (Exception e) {
            Logger.w(SdkEnvironment.class, e.getMessage() + "");
        }
        Log.d("debug", "uuid=" + uuid);
        return uuid;
    }

    /**
     * 判断是否是平板设备
     * 
     * @return 是否是平板
     */
    public static boolean isTabletDevice() {
        // Verify that the device is running at least on Android 3.0 (Honeycomb).
        // This check is required because some of the methods used below are not
        // supported in older devices.
        if (android.os.Build.VERSION.SDK_INT < 11) {
            // Below API level 11 the method returns false without reading the configuration.
            return false;
        }

        // Check whether device's configuration has at least the
        // SCREENLAYOUT_SIZE_XLARGE size, which is the case of
        // extra-large screens, usually those of tablet devices.
        Configuration con = SdkManager.sharedManager().getApp().getResources()
                .getConfiguration();

        boolean result = false;

        // isLayoutSizeAtLeast is looked up and invoked by reflection. A missing method, a failed
        // invoke or a null result unboxed at the assignment all land in the catch and yield false.
        // The configuration lookup above sits outside the try, so an unset application throws to
        // the caller.
        try {
            Method mIsLayoutSizeAtLeast = con.getClass().getMethod(
                    "isLayoutSizeAtLeast", int.class);
            Boolean r = (Boolean) mIsLayoutSizeAtLeast
                    .invoke(con, Configuration.SCREENLAYOUT_SIZE_XLARGE);
            result = r;
        } catch (Exception x) {
            x.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 获取语言
     * 
     * @return 默认区域的国家/地区代码
     */
    public static String getLanguage() {
        // getCountry gives the region part of the default locale, e.g. "CN" for zh_CN, and an
        // empty string when that locale has no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * 获取服务状态
     * 
     * @param serviceName
     *            服务名
     * @return 是否运行中
     */
    public static boolean isServiceWorked(String serviceName) {
        if (SdkManager.sharedManager().getApp() == null) {
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return false;
        }
        ActivityManager myManager = (ActivityManager) SdkManager
                .sharedManager().getApp()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services reported by getRunningServices are checked; a service
        // beyond that limit is reported as not running.
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            // serviceName must be the fully qualified class name. The match is exact and
            // case-sensitive, and the owning package is not compared.
            if (runningService.get(i).service.getClassName().toString()
                    .equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断应用是否在前台
     * 
     * @return 是否在前台
     */
    public static boolean isAppOnForeground() {
        boolean result = false;
        // A locked screen short-circuits to false before any process or task lookup.
        if (!isScreenLock()) {

            try {

                // A null package array or an unset application throws here and is caught below;
                // an empty array matches nothing. Either way the result stays false.
                String currentPackageName = SdkManager.sharedManager().getApp()
                        .getApplicationContext().getPackageName();

                // Membership decides, not position. On SDK 21 and above, any foreground process
                // listing this package counts; below that, only the top task's package counts.
                if (Arrays.asList(getActivePackages()).contains(currentPackageName)) {
                    result = true;
                }

            } catch (Exception e) {
                Logger.w(TAG, "isAppOnForeground:" + e.getMessage());
            }
        } else {
            // 锁屏上就全部是需要解锁的 所以判断是否锁屏就好
            result = false;
        }

        return result;
    }

    /**
     * 通过最上层任务的Activity获取前台包名（Lollipop之前）
     * 
     * @return 前台包名，应用未初始化时返回null
     */
    private static String[] getActivePackagesKitkatWatch() {
        if (SdkManager.sharedManager().getApp() == null) {
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return null;
        }
        ActivityManager activityManager = (ActivityManager) SdkManager
                .sharedManager().getApp().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single topmost task is read, and its top activity's package becomes a
        // one-element array.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager
                .getRunningTasks(1);
        ComponentName componentName = taskInfo.get(0).topActivity;
        return new String[] { componentName.getPackageName() };
    }

    /**
     * 通过前台进程获取前台包名（Lollipop及以上）
     * 
     * @return 前台包名，应用未初始化时返回null
     */
    private static String[] getActivePackagesLollipop() {
        if (SdkManager.sharedManager().getApp() == null) {
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return null;
        }
        ActivityManager activityManager = (ActivityManager) SdkManager
                .sharedManager().getApp().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> activePackages = new HashSet<String>();
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
                .getRunningAppProcesses();
        // Every foreground process adds all packages in its pkgList, so the set can hold more than
        // one package. Its order comes from HashSet, so the caller checks membership, not position.
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            // Only IMPORTANCE_FOREGROUND processes count; visible or service-level processes are
            // ignored.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                activePackages.addAll(Arrays.asList(processInfo.pkgList));
            }
        }
        return activePackages.toArray(new String[activePackages.size()]);
    }

    private static String[] getActivePackages() {
        // SDK 21 and above use running app processes; lower levels use the top running task.
        if (Build.VERSION.SDK_INT >= 21) {
            return getActivePackagesLollipop();
        }
        return getActivePackagesKitkatWatch();
    }
    
    /**
     * 检测地图相关lib包
     * @return
     */
    public static boolean checkHasMapLib() {
        // Class.forName throws ClassNotFoundException when the map classes are absent, which sets
        // hasLib to false. When the class is found, it is also loaded and initialized.
        boolean hasLib = true;
        try {
            Class.forName("com.google.android.maps.MapActivity");
        } catch (Exception e) {
            Logger.w(SdkEnvironment.class, "has no map lib");
            hasLib = false;
        }

        return hasLib;
    }
}
