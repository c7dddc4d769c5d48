/*
 * Shows short toasts through the application context and ignores calls with a null context.
 */
package com.nd.ele.android.note.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void display(Context context, String msg) {
        if(context != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * intString is a string resource id, which Toast resolves itself.
     */
    public static void display(Context context, int intString) {
        if(context != null) {
            Toast.makeText(context.getApplicationContext(), intString, Toast.LENGTH_SHORT).show();
        }
    }
}
