package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nd.contentService.utils.ContentServiceExceptionUtils;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 请求失败的提示文字：服务给出的说明，没有时为给定的默认文字
 */
public final class ErrorMessageUtils {

    private ErrorMessageUtils() {
    }

    public static String getErrorMessage(Throwable e, @StringRes int defaultResId) {
        Context context = AppFactory.instance().getApplicationContext();
        String msg = null;
        try {
            msg = ContentServiceExceptionUtils.getDisplayMessage(context, e);
        } catch (Exception ex) {
            // the default text stands
        }
        return TextUtils.isEmpty(msg) ? context.getString(defaultResId) : msg;
    }

    public static void showErrorMessage(Throwable e, @StringRes int defaultResId) {
        ToastUtils2.showAppTextToast(getErrorMessage(e, defaultResId));
    }
}
