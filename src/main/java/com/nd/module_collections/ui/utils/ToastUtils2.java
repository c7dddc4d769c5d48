/*
 * Static toast helpers that all display through NDToastManager, using either a caller-supplied
 * context or the application context from AppFactory. The resource-id variants catch and log any
 * exception, such as a missing resource; the text variants do not catch.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;

import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.smartcan.appfactory.AppFactory;

public class ToastUtils2 {
    public static void showAppToast(int resId) {
        try {
            AppFactory appFactory = AppFactory.instance();
            Context context = appFactory.getApplicationContext();
            if (context != null) {
                NDToastManager.showToast(context,context.getString(resId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showResToast(Context context, int resId) {
        if (context == null) {
            return;
        }

        try {
            NDToastManager.showToast(context,context.getResources().getString(resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTextToast(Context context, String text) {
        if (context == null) {
            return;
        }
        NDToastManager.showToast(context,text);
    }

    public static void showAppTextToast(String text) {

        Context context = AppFactory.instance().getApplicationContext();
        // A null text is skipped here, while showTextToast hands null on to NDToastManager.
        if (context != null && text != null) {
            NDToastManager.showToast(context,text);
        }
    }
}
