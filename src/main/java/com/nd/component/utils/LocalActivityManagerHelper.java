package com.nd.component.utils;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Lets go of what a container activity leaves behind when it ends: the embedded activities of an
 * ActivityGroup, and the input method manager's reference to its views.
 */
public final class LocalActivityManagerHelper {

    private LocalActivityManagerHelper() {
    }

    public static void onDestroy(Activity activity) {
        if (activity instanceof ActivityGroup) {
            ((ActivityGroup) activity).getLocalActivityManager().removeAllActivities();
        }
    }

    /**
     * Clears the input method manager's view fields that still point into the activity.
     */
    public static void destroyInputMethodManager(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // the field is not there on this Android version
            }
        }
    }
}
