package com.nd.hy.android.elearning.specialtycourse.utils;

import android.widget.Toast;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Shows a short toast on the application's context; an empty message shows none.
 */
public class ToastUtil {

    public static void showShort(String message) {
        if (message != null && message.length() > 0) {
            Toast.makeText(AppContextUtil.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShort(int resId) {
        showShort(AppContextUtil.getContext().getString(resId));
    }
}
