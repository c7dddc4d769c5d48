/*
 * Turns an exception into user-visible text and shows it as a short toast centred on screen; a
 * null exception shows nothing.
 */
package com.nd.sdp.android.ndpayment.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ErrorToast {
    public static void showErrorToast(Context context, Exception e) {
        if (e != null) {
            String message = getErrorMessage(e);
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static String getErrorMessage(Exception e) {
        // Prefers the cause's message, returned as is even when null. Otherwise it uses the
        // exception's own non-empty message, and falls back to an empty string.
        return e == null ? "" : e.getCause() != null ? e.getCause().getMessage() : !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "";
    }
}
