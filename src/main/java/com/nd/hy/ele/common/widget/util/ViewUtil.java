package com.nd.hy.ele.common.widget.util;

import android.content.Context;

/**
 * Size conversions of the common widgets.
 */
public class ViewUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
