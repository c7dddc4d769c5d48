package com.nd.module_bless_msg_plugin.sdk.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 屏幕宽度和 dp 换算
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
