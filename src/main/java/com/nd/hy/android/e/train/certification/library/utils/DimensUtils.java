package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;

public class DimensUtils {

    /** @return the pixels of a length in dip on this screen, rounded */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
