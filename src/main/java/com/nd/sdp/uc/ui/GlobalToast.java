package com.nd.sdp.uc.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for all UC pages: a new message replaces the one still showing.
 */
public final class GlobalToast {
    private static Toast toast;

    private GlobalToast() {
    }

    /** Message 0 (a task that succeeded) shows no toast. */
    public static void showToast(Context context, int resId, int duration) {
        if (resId == 0) {
            return;
        }
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.show();
    }
}
