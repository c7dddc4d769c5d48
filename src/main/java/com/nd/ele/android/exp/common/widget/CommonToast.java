package com.nd.ele.android.exp.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The exam player's short toast.
 */
public class CommonToast {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
