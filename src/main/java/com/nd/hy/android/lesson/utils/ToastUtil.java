/*
 * Shows at most one toast at a time through the shared mToast field. A delayed handler message
 * clears the field once the toast's expected display time has passed.
 */
package com.nd.hy.android.lesson.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * <p>Title: ToastUtil</p>
 * <p>Description: Toast工具类</p>
 */
public class ToastUtil {

    private static Toast mToast;
    public static final int DURATION_SHORT = 2000;
    public static final int DURATION_LONG = 3500;
    /**
     * Its only job is to reset mToast, so that the next call creates a fresh toast.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mToast = null;
        }
    };

    /**
     * <p>Description: 显示toast</p>
     *
     * @param resourceId toast文本
     */
    public static void showSignToast(int resourceId) {
        showSignToast(AppContextUtil.getString(resourceId));
    }

    public static void showSignToast(CharSequence msg) {
        showSignToast(AppContextUtil.getContext(), msg, Toast.LENGTH_SHORT);
    }

    private static void showSignToast(Context context, CharSequence msg, int time) {
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, time);
            mToast.show();
            // LENGTH_SHORT maps to 2000 ms and any other value to 3500 ms; the public overloads
            // always pass LENGTH_SHORT.
            mHandler.sendEmptyMessageDelayed(0, time == Toast.LENGTH_SHORT ? DURATION_SHORT : DURATION_LONG);
        } else {
            // While a toast is still tracked, later messages only replace its text and do not
            // restart the timer.
            mToast.setText(msg);
        }
    }
}
