/*
 * Two ways to hide the soft keyboard. One uses the window of the activity's currently focused
 * view; the other uses the window token of a given view.
 */
package com.nd.android.store.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils2 {

    public static void hideKeyboardFromActivity(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens unless the input method is active and a focused view with a window token
        // exists. HIDE_NOT_ALWAYS leaves a keyboard open that the user explicitly requested.
        if (imm.isActive() && activity.getCurrentFocus() !=  null && activity.getCurrentFocus().getWindowToken() != null){
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideKeyboardFromView(Context context, View view){
        // Null arguments or a view not attached to a window return silently. Flag 0 hides the
        // keyboard regardless of how it was shown.
        if (context == null || view == null || view.getWindowToken() == null)
            return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
