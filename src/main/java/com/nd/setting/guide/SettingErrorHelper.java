package com.nd.setting.guide;

import android.text.TextUtils;

import com.nd.setting.utils.ToastHelper;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Tells the user that a settings request failed.
 */
public final class SettingErrorHelper {

    private SettingErrorHelper() {
    }

    /**
     * @return the exception's message, else the given default text
     */
    public static String getExceptionErrorMsg(Throwable t, int defaultResId) {
        if (t != null && !TextUtils.isEmpty(t.getMessage())) {
            return t.getMessage();
        }
        return AppFactory.instance().getApplicationContext().getString(defaultResId);
    }

    public static void show(Throwable t, int defaultResId) {
        ToastHelper.showToast(getExceptionErrorMsg(t, defaultResId));
    }

    public static void show(Throwable t) {
        if (t != null && !TextUtils.isEmpty(t.getMessage())) {
            ToastHelper.showToast(t.getMessage());
        }
    }
}
