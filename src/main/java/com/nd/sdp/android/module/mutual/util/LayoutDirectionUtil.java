package com.nd.sdp.android.module.mutual.util;

import android.content.Context;
import android.view.View;

/**
 * Whether the screen reads right to left (the app's locale is, e.g., Arabic).
 */
public final class LayoutDirectionUtil {

    private LayoutDirectionUtil() {
    }

    public static boolean isLayoutDirectionRtl(Context context) {
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
