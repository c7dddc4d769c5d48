package com.nd.hy.android.lesson.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class DimensUtil {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
