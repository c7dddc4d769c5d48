package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

/**
 * Sizes on the screen: dip to pixels and the window's width.
 */
public final class DimenUtils {
    private DimenUtils() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
