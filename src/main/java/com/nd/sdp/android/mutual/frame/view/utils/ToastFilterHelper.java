package com.nd.sdp.android.mutual.frame.view.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Toasts that are not repeated: the same message shown again while it is still on screen (within
 * its toast time) is dropped.
 */
public final class ToastFilterHelper {

    private static String sLastMessage;
    private static long sLastUntil;

    private ToastFilterHelper() {
    }

    public static class ToastBuilder {

        private String mMessage;
        private int mTime = 2000;

        public ToastBuilder setToastMsg(String message) {
            mMessage = message;
            return this;
        }

        public ToastBuilder setToastMsg(int resId) {
            mMessage = AppContextUtil.getContext().getString(resId);
            return this;
        }

        /** @param time how long the message counts as shown, in milliseconds */
        public ToastBuilder setToastTime(int time) {
            mTime = time;
            return this;
        }

        public void show() {
            if (TextUtils.isEmpty(mMessage)) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            synchronized (ToastFilterHelper.class) {
                if (mMessage.equals(sLastMessage) && now < sLastUntil) {
                    return;
                }
                sLastMessage = mMessage;
                sLastUntil = now + mTime;
            }
            Toast.makeText(AppContextUtil.getContext(), mMessage,
                    mTime > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
