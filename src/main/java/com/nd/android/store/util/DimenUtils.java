package com.nd.android.store.util;

import android.content.Context;

/**
 * Pixels of a dp size, for the shop's image corners.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil2.dpToPx(context, dp);
    }
}
