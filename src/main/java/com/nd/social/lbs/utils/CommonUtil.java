package com.nd.social.lbs.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.accountclient.UCManager;

/**
 * The location component's helpers: the user, the network, the main thread, a confirm dialog.
 */
public final class CommonUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private CommonUtil() {
    }

    public static long getCurrentUserId() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The text as a boolean ("true" in any case), or the default when it is empty.
     */
    public static boolean parseBoolean(String text, boolean defaultValue) {
        if (text == null || text.trim().isEmpty()) {
            return defaultValue;
        }
        return Boolean.parseBoolean(text.trim());
    }

    /**
     * Runs the task on the main thread later, even when called there.
     */
    public static void postToMainThread(Runnable task) {
        MAIN_HANDLER.post(task);
    }

    /**
     * Runs the task at once when called on the main thread, else posts it there.
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    public static MaterialDialog showConfirmDialog(Activity activity, String content, int positiveRes,
                                                   int negativeRes, MaterialDialog.ButtonCallback callback) {
        return new MaterialDialog.Builder(activity)
                .content(content)
                .positiveText(positiveRes)
                .negativeText(negativeRes)
                .callback(callback)
                .build();
    }
}
