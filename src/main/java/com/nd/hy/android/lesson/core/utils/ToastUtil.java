/*
 * Shows short toasts from any thread by posting to the main looper. The previous toast is
 * cancelled first, so only the newest one stays on screen.
 */
package com.nd.hy.android.lesson.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.ref.WeakReference;

public class ToastUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * The last toast is held weakly, so it can still be cancelled without this field keeping it
     * alive.
     */
    private static WeakReference<Toast> sWeakToast;

    public static void showShort(CharSequence text) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                Toast toast = Toast.makeText(AppContextUtils.getContext(), text, Toast.LENGTH_SHORT);
                sWeakToast = new WeakReference<>(toast);
                toast.show();
            }
        });
    }

    public static void showShort(int strId) {
        showShort(AppContextUtils.getContext().getString(strId));
    }

    /**
     * Runs on the caller's thread. showShort calls it inside the posted task, so there it runs on
     * the main thread.
     */
    public static void cancel() {
        if (sWeakToast != null) {
            Toast toast = sWeakToast.get();
            if (toast != null) {
                toast.cancel();
                sWeakToast = null;
            }
        }
    }
}
