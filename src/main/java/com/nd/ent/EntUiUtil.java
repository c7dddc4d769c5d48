package com.nd.ent;

import android.content.Context;

/**
 * Sizes in pixels.
 */
public final class EntUiUtil {
    private EntUiUtil() {
    }

    /**
     * A dimension resource in pixels; callers also pass plain dips as an int (a resource id has a
     * package byte, a size has none).
     */
    public static int dip2px(Context context, int dimenResOrDip) {
        if ((dimenResOrDip >>> 24) != 0) {
            return context.getResources().getDimensionPixelSize(dimenResOrDip);
        }
        return dip2px(context, (float) dimenResOrDip);
    }

    /** Density-independent pixels in pixels. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
