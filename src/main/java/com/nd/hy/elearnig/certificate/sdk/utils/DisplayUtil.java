package com.nd.hy.elearnig.certificate.sdk.utils;

import android.content.Context;

/**
 * dp to pixels for the certificate dialogs.
 */
public class DisplayUtil {

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
