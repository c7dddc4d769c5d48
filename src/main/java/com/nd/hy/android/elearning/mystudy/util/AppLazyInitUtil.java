/*
 * Keeps a static flag about whether an older app factory is in use, and reads the event name from
 * a SmcContext.
 */
package com.nd.hy.android.elearning.mystudy.util;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;

/**
 * 延时加载相关工具
 */
public class AppLazyInitUtil
{
    private static boolean mIsOldVersionAppFac = false;

    public static void setOldVersionAppFac(boolean boolValue)
    {
        mIsOldVersionAppFac = boolValue;
    }

    public static boolean isOldVersionAppFac()
    {
        return true;//假设为老版本
    }

    public static String getEventName(SmcContext smcContext)
    {
        // A null context yields null instead of throwing.
        return smcContext != null ? smcContext.getEventName() : null;
    }
}
