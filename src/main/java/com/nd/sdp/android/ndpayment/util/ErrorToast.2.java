package com.nd.sdp.android.ndpayment.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows a short, centered toast for an exception and does nothing when the exception is null.
 */
public class ErrorToast {
    public static void showErrorToast(Context context, Exception exception) {
        if (exception != null) {
            Toast toast = Toast.makeText(context, getErrorMessage(exception), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static String getErrorMessage(Exception exception) {
        String strErrorMsg = "";
        if (exception == null) {
            strErrorMsg = "";
        } else if (exception.getCause() != null) {
            strErrorMsg = exception.getCause().getMessage();
        } else if (!TextUtils.isEmpty(exception.getMessage())) {
            strErrorMsg = exception.getMessage();
        }
        return strErrorMsg;
    }
}
