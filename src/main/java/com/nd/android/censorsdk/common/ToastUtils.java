/*
 * Static shortcuts for showing a Toast from a literal string or a string resource id, at short or
 * long duration. The string overloads skip a null context. The resource overloads look up the text
 * inside a try block and print any exception instead of throwing it.
 */
package com.nd.android.censorsdk.common;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    /**
     * Private constructor so that only the static methods are used.
     */
    private ToastUtils() {

    }


    public static void displayTimeShort(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void displayTimeLong(Context context, String text) {

        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null context or unknown resource id throws inside the try, so the failure is printed and
     * no toast appears.
     */
    public static void displayTimeShort(Context context, int strId) {
        try {
            String text;
            text = context.getResources().getString(strId);
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Behaves the same as displayTimeShort(Context, String).
     */
    public static void display(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void display(Context context, int strId) {

        try {
            String text;
            text = context.getResources().getString(strId);
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
