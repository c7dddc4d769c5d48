/*
 * Converts density-independent sizes to pixels and reports the screen width.
 */
package com.nd.schoollife.common.util.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具方法类
 */
public final class ScreenUtil2 {
    private static DisplayMetrics displayMetrics;

    public static int dpToPx(float dipValue, float scale) {
        // Adding 0.5 before the cast rounds positive results: 10 dp at density 1.5 gives 15, and
        // 11 dp gives 17 from 16.5 plus 0.5.
        return (int) (dipValue * scale + 0.5F);
    }

    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return dpToPx(dpValue, density);
    }

    public static int getScreenWidth(Context context) {
        // The metrics from the first context are cached and reused for every later call.
        if (null == displayMetrics) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        return displayMetrics.widthPixels;
    }
}
