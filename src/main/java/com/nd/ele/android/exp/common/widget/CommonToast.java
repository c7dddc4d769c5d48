package com.nd.ele.android.exp.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The exam player's short toast.
 */
public class CommonToast {

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
