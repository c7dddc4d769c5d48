package com.nd.android.social.audiorecorder.util.common;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void display(Context context, int resId) {
        display(context, context.getString(resId));
    }

    public static void display(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
