/*
 * Builds a URL-encoded User-Agent string from the app label, package version, device model, API
 * level and Android release, and adds the screen resolution only when given an Activity. The two
 * version helpers look up the calling package's own PackageInfo. When that lookup fails they fall
 * back to 0 or an empty string.
 */
package com.nd.sdp.android.mixgateway.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

public class UserAgentUtils {

    /**
     * 获取User-Agent 格式如下 appName/versionName versionCode (ModelName;ApiLevel;Android-Osversion;resolution)
     * 因为包含 / 空格 ;等特殊字符所以需要进行URLEncode
     */
    public static String getMafUserAgent(Context context) {

        // Stays empty if any step throws, for example when the application label is a literal
        // string so labelRes is 0 and getString fails. No partially built value is returned.
        String userAgent = "";

        try {
            String appName = context.getString(context.getApplicationInfo().labelRes);
            appName = Uri.encode(appName);

            // Encoding turns spaces into %20, so a model "M 1" and release 11 become M%201 and
            // Android%2011, which keeps spaces and semicolons out of the parenthesised fields.
            String modelName = Uri.encode(android.os.Build.MODEL);
            String sysVersion = Uri.encode("Android " + android.os.Build.VERSION.RELEASE);

            int versionCode = getVersionCode(context);
            String versionName = getVersionName(context);
            versionName = Uri.encode(versionName);

            if (context instanceof Activity) {
                DisplayMetrics metrics = new DisplayMetrics();
                Activity activity = (Activity) context;
                activity.getWindowManager().getDefaultDisplay()
                        .getMetrics(metrics);
                // Uri.encode leaves the * separator unencoded, so a 1080 by 1920 display yields
                // 1080*1920 as the fourth field.
                String resolution = metrics.widthPixels + "*"
                        + metrics.heightPixels;
                resolution = Uri.encode(resolution);
                userAgent = String.format(Locale.ENGLISH,
                        "%s/%s %d (%s;%d;%s;%s)", appName, versionName,
                        versionCode, modelName, android.os.Build.VERSION.SDK_INT, sysVersion, resolution);
            } else {
                // Non-Activity contexts produce three fields inside the parentheses, for example
                // App/1.0 10 (M%201;30;Android%2011).
                userAgent = String.format(Locale.ENGLISH,
                        "%s/%s %d (%s;%d;%s)", appName, versionName,
                        versionCode, modelName, android.os.Build.VERSION.SDK_INT, sysVersion);
            }

        } catch (Exception e) {
            Log.e("MixGateway", "getMafUserAgent:" + e.getMessage());
        }

        return userAgent;
    }

    /**
     * Returns 0 when the package lookup fails, and getVersionName returns an empty string in the
     * same case.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
