/*
 * Shows short toasts from any thread by posting to the main looper, cancelling the previously
 * shown toast first so only the newest is visible. The last toast is held weakly, so this
 * reference does not keep it alive.
 */
package com.nd.hy.android.frame.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Toast 控制类
 */
public class EleToastUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static WeakReference<Toast> sWeakToast;

    public static void showToast(final Context context, final String text) {
        if (context == null) {
            return;
        }

        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Runs before the text check, so an empty text still dismisses the current toast.
                cancel();

                if (TextUtils.isEmpty(text)) {
                    return;
                }

                // Uses the application context so the toast does not hold on to the caller's
                // context.
                Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                sWeakToast = new WeakReference<>(toast);
                toast.show();
            }
        });
    }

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
