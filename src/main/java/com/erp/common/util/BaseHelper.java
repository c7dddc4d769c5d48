package com.erp.common.util;

import android.content.Context;

/**
 * Screen unit helpers of the ERP common library.
 */
public class BaseHelper {

    public static float dip2px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
