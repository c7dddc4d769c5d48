package com.nd.hy.android.elearning.h5container.utils;

import android.widget.Toast;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * <p>Title: ToastUtil</p>
 * <p>Description: Toast工具类</p>
 */
public class ToastUtil {

    public static void showSignToast(int resourceId) {
        Toast.makeText(AppContextUtil.getContext(), resourceId, Toast.LENGTH_SHORT).show();
    }
}
