package com.nd.ent;

import android.content.Context;

/**
 * Screen-size helpers of the program's parts.
 */
public final class EntUiUtil {
    private EntUiUtil() {
    }

    /** The dp value in pixels on this screen, rounded. */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
