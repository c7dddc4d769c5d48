/*
 * Collects analytics helpers for the album module. reportAccess builds one event map from the
 * current hour slot, the app version name and the roles held by RoleCache. It then sends a
 * "cloudalbum_access" event through AnalyticsReporter once for each cached role, with getTimeSlot
 * and getVersionName supplying the values. getPageTitle separately maps known album activity
 * classes to fixed page labels.
 */
package com.nd.module_cloudalbum.analyze;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.analyze.renrentong.RoleCache;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoInteractionActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoListActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPortraitActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumUploadPhotoActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnalyzerUtil {

    /**
     * Uses the device's default time zone: at 14:30 the result is "14-15", and at 23:10 it is
     * "23-24" because hour + 1 is not wrapped to 0.
     */
    public static String getTimeSlot() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return hour + "-" + (hour + 1);
    }

    /**
     * Falls back to an empty string when the package lookup throws NameNotFoundException, so the
     * event map still gets a value.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AnalyzerUtil", "NameNotFoundException: ", e);
        }
        return versionName;
    }

    public static String getPageTitle(Class clazz) {
        if (clazz == null) {
            return "";
        }
        // Classes are compared by identity, so a subclass of a listed activity falls through to
        // its fully qualified name.
        if (clazz == CloudalbumMainActivity.class) {
            return "个人相册首页";
        } else if (clazz == CloudalbumGroupPageActivity.class) {
            return "班级相册首页";
        } else if (clazz == CloudalbumPhotoListActivity.class) {
            return "相册列表";
        } else if (clazz == CloudalbumPortraitActivity.class) {
            return "形象照页面";
        } else if (clazz == CloudalbumScanPhotoActivity.class) {
            return "查看大图页";
        } else if (clazz == CloudalbumUploadPhotoActivity.class) {
            return "上传图片页面";
        } else if (clazz == CloudalbumPhotoInteractionActivity.class) {
            return "照片点赞评论页面";
        }
        return clazz.getName();
    }

    public static void reportAccess(Context context) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("进入相册模板的人数", "次数");
        String timeSlot = getTimeSlot();
        eventMap.put("时间段", timeSlot);
        String versionName = getVersionName(context);
        eventMap.put("版本分布", versionName);
        List<String> roles = RoleCache.getInstance().getRoles();
        if (roles != null) {
            // Collections.synchronizedList requires callers to hold the list's own lock while
            // iterating, because RoleCache.refresh can replace the contents from another thread.
            synchronized (roles) {
                if (!roles.isEmpty()) {
                    for (String role : roles) {
                        // The same map is reused for every role, so an empty role string keeps the
                        // previous role's value. No event is sent at all when the list is null or
                        // empty.
                        if (!TextUtils.isEmpty(role)) {
                            eventMap.put("角色分布", role);
                        }

                        // one event per cached role
                        AnalyticsReporter.onEvent(context, "cloudalbum_access", eventMap);
                    }
                }
            }
        }
    }
}
