/*
 * Keeps one process-wide flag, which is false until setOldVersionAppFac is called, and reads the
 * event name from an SmcContext.
 */
package com.nd.sdp.android.module.mutual.util;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;

/**
 * 为兼容 appfactory 新老版本
 */
public class AppLazyUtil {

    /**
     * 当前是否是老的appfactory版本
     */
    private static boolean mIsOldVersionAppFac = false;

    /**
     * 设置当前版本使用老版本appfactory
     *
     * @param b true使用老版本appfactory
     */
    public static void setOldVersionAppFac(boolean b) {
        mIsOldVersionAppFac = b;
    }

    /**
     * 当前是否是老的appfactory版本
     *
     * @return 是：true
     */
    public static boolean isOldVersionAppFac() {
        return mIsOldVersionAppFac;
    }

    /**
     * 获取EventName
     */
    @SuppressWarnings("deprecation")
    public static String getEventName(SmcContext context) {
        // A null context yields null rather than throwing, so callers must handle a null event
        // name.
        if (context != null) {
            return context.getEventName();
        }
        return null;
    }

}
