/*
 * Resolves string resources through the application context from AppContextUtil, so callers need
 * no Context. The varargs form formats the resource with the given arguments.
 */
package com.nd.hy.android.lesson.utils;

import android.content.Context;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Description: 字符串工具类
 */
public class StringUtil {

    public static String getAppContextString(int resId){
        return getAppContext().getString(resId);
    }

    public static String getAppContextString(int resId, Object... args){
        return getAppContext().getString(resId, args);
    }

    private static Context getAppContext(){
        return AppContextUtil.getContext();
    }


}
