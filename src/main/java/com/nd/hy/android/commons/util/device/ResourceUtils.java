package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions on the device's display metrics.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
