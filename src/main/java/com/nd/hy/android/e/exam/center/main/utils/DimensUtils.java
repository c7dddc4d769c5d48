package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;

/**
 * Sizes of the exam center's views: dips in pixels (the training's conversion) and the window's
 * height.
 */
public class DimensUtils extends com.nd.hy.android.e.train.certification.library.utils.DimensUtils {

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
