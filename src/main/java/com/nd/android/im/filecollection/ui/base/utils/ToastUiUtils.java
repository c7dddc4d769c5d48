/*
 * Shows short toasts from a string resource, plain text, or an exception with a fallback resource.
 */
package com.nd.android.im.filecollection.ui.base.utils;

import android.content.Context;
import android.widget.Toast;

import com.nd.sdp.im.common.utils.exception.ExceptionUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Toast信息
 *
 */

public class ToastUiUtils {

    public ToastUiUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void toast(Context context, int strResId) {
        Toast.makeText(context, strResId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, Throwable throwable, int strResId){
        // Prefers the display message ExceptionUtils derives from the throwable and uses the given
        // string resource only when that message is null.
        String errorMsg = ExceptionUtils.getDisplayMessage(context, throwable);
        if (errorMsg != null) {
            toast(context, errorMsg);
        } else {
            toast(context, strResId);
        }
    }
}
