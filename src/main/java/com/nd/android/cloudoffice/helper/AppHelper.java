/*
 * Static Android helpers for screen metrics, package and manifest details, device and service
 * state, clipboard use, and picking storage directories. Screen size and density are read from the
 * first Context passed and kept in static fields, so later calls reuse them even after a
 * configuration change such as rotation. Several lookups catch their exceptions, print the stack
 * trace and return a default such as null, 0, an empty string or false. Storage paths prefer
 * external storage when it is mounted and writable and otherwise fall back to app-private internal
 * directories.
 */
package com.nd.android.cloudoffice.helper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用帮助类
 */
public class AppHelper {
    /**
     * Width and height cached by getScreenSize; the same array object is handed to every caller,
     * so writing into it changes what later calls return.
     */
    private static int[] sScreenSize = null;
    /**
     * -1 marks the density as not yet read; real densities are positive, so the first non-zero
     * conversion loads it.
     */
    private static float sDisplayMetricsDensity = -1;

    public AppHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 计算dpi转像素数值
     */
    public static int calDpi2px(Context context, int dp) {
        // Zero returns at once without touching resources, so dp 0 gives 0 even before any density
        // is loaded.
        if (dp != 0) {
            if (sDisplayMetricsDensity < 0) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                sDisplayMetricsDensity = dm.density;
            }

            // For example dp 16 at density 2.0 yields 32.0 before Helper.float2Int converts it;
            // negative dp values are scaled the same way.
            return Helper.float2Int(dp * sDisplayMetricsDensity);
        }

        return dp;
    }

    /**
     * 获取屏幕分辨率（只获取一次，重复使用）<br>
     * return int[0]: widthPixels；int[1]: heightPixels
     */
    public static int[] getScreenSize(Context context) {
        // Only the first call reads the display metrics; every later call returns the cached pair
        // and ignores its Context.
        if (sScreenSize == null) {
            sScreenSize = new int[2];
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            sScreenSize[0] = dm.widthPixels;
            sScreenSize[1] = dm.heightPixels;
        }
        return sScreenSize;
    }

    /**
     * 获取宽度
     */
    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    /**
     * 获取高度
     */
    public static int getScreenHeight(Context context) {
        return getScreenSize(context)[1];
    }

    /**
     * 获取桌面应用包名集
     */
    public static ArrayList<String> getLauncherPackageNames(Context context) {
        ArrayList<String> launcherPackageNames = new ArrayList<String>();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager packageManager = context.getPackageManager();
        // A MAIN intent with the HOME category resolves to home-screen apps; MATCH_DEFAULT_ONLY
        // keeps only activities that also accept the DEFAULT category.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (!Helper.isEmpty(resolveInfoList)) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // One name is added per matching activity, so a package with several home
                // activities appears more than once.
                launcherPackageNames.add(activityInfo.packageName);
            }
        }

        return launcherPackageNames;
    }

    /**
     * 获取Bitmap对象
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        // Stays null when the stream cannot be opened, the decoder cannot read the data, or any
        // exception is caught.
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            if (Helper.isNotNull(is)) {
                bitmap = BitmapFactory.decodeStream(is, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when decoding throws.
            if (Helper.isNotNull(is)) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * 获取应用名
     */
    public static String getAppName(Context pContext) {
        String verName = null;
        PackageManager pkManager = pContext.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pkManager.getPackageInfo(pContext.getPackageName(), 0);
            // Returns null if the application has no label resource, since labelRes is then 0.
            int labelRes = packageInfo.applicationInfo.labelRes;
            verName = pContext.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (android.content.res.Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return verName;
    }

    /**
     * 取得当前版本号
     */
    public static int getCurrentVersion(Context pContext) {
        // Remains 0 if the package lookup fails.
        int versionCode = 0;
        try {
            PackageManager manager = pContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 取得当前版本号名称
     */
    public static String getCurrentVersionName(Context pContext) {
        // Empty only when the lookup throws; a package with no version name yields null from
        // info.versionName.
        String versionName = "";
        try {
            PackageManager manager = pContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 获取 Application 的 MetaData
     */
    public static Object getMetaData(Context pContext, String pKeyName) {
        Object channelCode = null;
        try {
            ApplicationInfo appInfo = pContext.getPackageManager().getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // metaData is null when the manifest declares no meta-data, and the resulting
            // NullPointerException is caught, so the method returns null; a missing key also
            // returns null.
            channelCode = bundle.get(pKeyName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return channelCode;
    }

    /**
     * 判断手机是否Root
     */
    public static boolean isRoot() {
        // Root is inferred only from whether /root can be read; canRead is false when the
        // directory is absent or not accessible.
        boolean isRoot = (new File("/root")).canRead();

        return isRoot;
    }

    /**
     * 获取设备号
     */
    public static String getSID(Context pContext) {
        String sid = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a SecurityException when the phone-state permission is
            // missing, leaves an empty string; a null from getDeviceId is returned as null.
            sid = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            sid = "";
        }

        return sid;
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInputFromWindow(Context pContext, View pView) {
        // A null view is skipped, because its window token is needed to hide the keyboard.
        if (Helper.isNotNull(pView)) {
            InputMethodManager imm = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pView.getWindowToken(), 0);
        }
    }

    /**
     * 服务是否已经被启动且正在运行中
     *
     * @param serviceName :Service类全名
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isRunning = false;
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 40 running services are examined, so a match beyond that limit reports false.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(40);
        if (Helper.isNotEmpty(list)) {
            for (ActivityManager.RunningServiceInfo info : list) {
                // Compared against the fully qualified class name, so a simple class name never
                // matches.
                if (info.service.getClassName().equals(serviceName) == true) {
                    isRunning = true;
                    break;
                }
            }
        }

        return isRunning;
    }

    /**
     * 判断当前intent有没有对应Activity处理
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A non-empty resolution list means at least one activity can handle the intent.
        return list.size() > 0;
    }

    /**
     * 应用是否已安装
     *
     * @param pContext     上下文
     * @param pPackageName 包名
     */
    public static boolean isAppInstalled(Context pContext, String pPackageName) {
        // A name that Helper.isEmpty rejects returns false without querying the package manager.
        if (!Helper.isEmpty(pPackageName)) {
            PackageManager pm = pContext.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(pPackageName, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // A NameNotFoundException leaves packageInfo null, which becomes false here.
            return !(packageInfo == null);
        }

        return false;
    }

    /**
     * 判断权限是否允许
     *
     * @param pContext        上下文
     * @param pPermissionName 权限名称
     * @param pPackageName    包名
     */
    public static boolean isPermissionGranted(Context pContext, String pPermissionName, String pPackageName) {
        PackageManager pm = pContext.getPackageManager();
        int p = pm.checkPermission(pPermissionName, pPackageName);
        // The check is for the named package, not necessarily this app; anything other than
        // PERMISSION_GRANTED counts as not granted.
        return (p == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 启动插入的应用程序
     *
     * @param pContext     上下文
     * @param pPackageName 包名
     */
    public static boolean launchApp(Context pContext, String pPackageName) {
        boolean isLaunch = false;
        if (!Helper.isNull(pContext) && !Helper.isEmpty(pPackageName)) {
            PackageManager pm = pContext.getPackageManager();
            Intent appInten = pm.getLaunchIntentForPackage(pPackageName);
            // getLaunchIntentForPackage gives null for a package with no launchable activity, in
            // which case nothing starts and false is returned.
            if (!Helper.isNull(appInten)) {
                pContext.startActivity(appInten);
                isLaunch = true;
            }
        }

        return isLaunch;
    }

    /**
     * 复制到剪切板
     *
     * @param context     上下文
     * @param copyContent 复制的内容
     */
    @SuppressLint("NewApi")
    public static void copyToClipboard(Context context, String copyContent) {
        // API 11 added content.ClipboardManager and ClipData; older releases only have
        // text.ClipboardManager, which takes plain text. The clip label is the copied text itself.
        if (Build.VERSION.SDK_INT >= 11) {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(copyContent, copyContent);
            clipboardManager.setPrimaryClip(clipData);
        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(copyContent);
        }
    }

    /**
     * 获取SD保存路径
     *
     * @param pContext 上下文
     * @return SD保存路径
     */
    public static String getExternalStoragePath(Context pContext) {
        String root = null;
        // Unlike the base-path helpers, this returns a directory root with no trailing separator,
        // falling back to the internal cache dir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        if (Helper.isEmpty(root)) {
            root = pContext.getCacheDir().getPath();
        }

        return root;
    }

    /**
     * SD卡保存应用缓存根目录路径
     */
    public static String getBaseCachePath(Context pContext) {
        String basePath = null;

        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
                // getExternalCacheDir can return null; the exception that follows is caught, and
                // the internal cache dir is used. The trailing separator lets callers append file
                // names directly.
                basePath = pContext.getExternalCacheDir().getAbsolutePath() + File.separator;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Helper.isEmpty(basePath)) {
            basePath = pContext.getCacheDir().getPath() + File.separator;
        }

        return basePath;
    }

    /**
     * SD卡保存应用文件根目录路径
     */
    public static String getBaseFilePath(Context pContext) {
        String basePath = null;

        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
                // External files go under the Downloads subdirectory; if getExternalFilesDir
                // fails, the fallback is the internal files root, not a Downloads subfolder.
                basePath = pContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Helper.isEmpty(basePath)) {
            basePath = pContext.getFilesDir().getPath() + File.separator;
        }

        return basePath;
    }

    /**
     * SD卡保存应用文件根目录路径
     */
    public static String getBaseFilePath(Context pContext, String pType) {
        String basePath = null;

        // An empty type delegates to the one-argument version, so it resolves to the Downloads
        // subdirectory when external storage is usable.
        if (Helper.isEmpty(pType)) {
            return getBaseFilePath(pContext);
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
            // A null from getExternalFilesDir falls back to the internal files dir.
            File externalFilesDir = pContext.getExternalFilesDir(pType);
            if (externalFilesDir != null) {
                // For a type such as Environment.DIRECTORY_PICTURES this gives the app's external
                // files Pictures directory with a trailing separator.
                basePath = externalFilesDir.getAbsolutePath() + File.separator;
            }
        }
        if (Helper.isEmpty(basePath)) {
            basePath = pContext.getFilesDir().getPath() + File.separator;
        }

        return basePath;
    }
}
