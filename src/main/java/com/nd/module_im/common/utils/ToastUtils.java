package com.nd.module_im.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The IM's short toasts, shown on the application context; a null context shows nothing.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void display(Context context, String message) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void display(Context context, int stringRes) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), stringRes, Toast.LENGTH_SHORT).show();
        }
    }
}
