/*
 * Static wrapper that hands a cmp component URI to EleAppFactory page navigation for a Context.
 */
package com.nd.ele.exercise.utils;

import android.content.Context;

import com.nd.hy.android.frame.EleAppFactory;

/**
 * 跳转工具类
 */
public class ExerciseGopageUtil {
    public ExerciseGopageUtil() {
    }

    public static void goPage(Context context, String cmp) {
        EleAppFactory.getInstance().goPage(context, cmp);
    }
}
