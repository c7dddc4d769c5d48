/*
 * Static wrappers that show toasts for a text or for a string resource id. The text variants do
 * nothing when the context is null. showToast and showShortToast both use the short duration, and
 * showLongToast uses the long one.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Toast统一定制
 *
 *
 */
public final class ToastUtil2 {
    /**
     * private for tool class
     */
    private ToastUtil2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 提示消息
     *
     * @param context
     *            context
     * @param message
     *            消息
     */
    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提示消息，长时间显示
     *
     * @param context
     *            context
     * @param message
     *            消息
     */
    public static void showLongToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 提示消息，短时间显示
     *
     * @param context
     *            context
     * @param message
     *            消息
     */
    public static void showShortToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the other methods, this one has no null check. A null context or an unknown resource
     * id throws inside the try, and the exception is only logged, so no toast appears.
     */
    public static void showStringToast(Context context, int message) {
        try {
            Toast.makeText(context, context.getResources().getString(message), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.e(ToastUtil2.class, e.getMessage());
        }
    }
}
