package com.nd.cloudoffice.library.ui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the cloud office.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
