package com.nd.hy.ele.common.widget.util;

import android.content.Context;

public class ViewUtil {

    /** dp to pixels at the screen's density, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
