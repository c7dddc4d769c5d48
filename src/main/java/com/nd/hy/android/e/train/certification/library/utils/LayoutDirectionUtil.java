package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;
import android.view.View;

/**
 * Whether the pages are laid out right to left.
 */
public class LayoutDirectionUtil {

    public static boolean isLayoutDirectionRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
