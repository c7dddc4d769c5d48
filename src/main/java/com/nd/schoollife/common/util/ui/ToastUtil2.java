/*
 * Shows short messages through SocialCommonToastUtil. showToast, showMessage and showText behave
 * the same, and showToastResId takes a string resource id. A null context makes each of these
 * return without showing anything.
 */
package com.nd.schoollife.common.util.ui;

import android.content.Context;

import utils.SocialCommonToastUtil;

/**
 * Toast 工具类
 */
public final class ToastUtil2 {

    public static void showToast(Context context, String msg) {
        if (context != null) {
            SocialCommonToastUtil.display(context, msg);
        }
    }

    public static void showMessage(Context context, String msg) {
        if (context != null) {
            SocialCommonToastUtil.display(context, msg);
        }
    }

    public static void showToastResId(Context context, int resId) {
        if (context != null) {
            SocialCommonToastUtil.display(context, resId);
        }
    }

    public static void showEmpty(Context context, String msg) {
    }

    public static void showText(Context context, String msg) {
        if (context != null) {
            SocialCommonToastUtil.display(context, msg);
        }
    }
}
