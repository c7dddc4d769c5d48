package com.nd.cloudoffice.selectlist.utils;

import android.content.Context;

import java.util.List;

/**
 * Screen units of the select list's widgets, and a list check.
 */
public class Utils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean notEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
