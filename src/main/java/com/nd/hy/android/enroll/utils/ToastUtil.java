package com.nd.hy.android.enroll.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * <p>Title: ToastUtil</p>
 * <p>Description: Toast工具类</p>
 */
public class ToastUtil {

    public static void showSignToast(int resourceId) {
        showSignToast(AppContextUtil.getContext().getString(resourceId));
    }

    /**
     * An empty message (an error without one) shows no toast.
     */
    public static void showSignToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(AppContextUtil.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
