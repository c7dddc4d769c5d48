package com.nd.android.cloudoffice.utils;

import android.content.Context;

/**
 * Converts scaled pixels of the cloud office widgets to pixels.
 */
public class DensityUtil {

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
