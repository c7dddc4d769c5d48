/*
 * Tells whether the app was built debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo,
 * and keeps the answer in a static field for the rest of the process.
 */
package com.nd.sdp.android.ele.study.plan.player.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Application相关工具类
 */

public class AppUtils {
    private static Boolean isDebug = null;
    /**
     * 是否是调试版本
     * @param context 上下文
     * @return 是否是调试版本
     */
    public static boolean isDebug(Context context) {
        // Once cached, the value is returned and the context passed in is ignored.
        if (isDebug != null) {
            return isDebug;
        }
        isDebug =  (context.getApplicationInfo() != null
            && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        return isDebug;
    }
}
