package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.StyleRes;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

/**
 * Theme helpers: a themed context or inflater over any context, and the activity behind a chain of
 * context wrappers (such as the themed contexts these helpers hand out).
 */
public final class StyleUtils {

    private StyleUtils() {
    }

    /**
     * The activity that the context wraps, however many ContextThemeWrapper/ContextWrapper layers
     * lie between; null when there is none.
     */
    public static Activity contextThemeWrapperToActivity(Context context) {
        return contextWrapperToActivity(context);
    }

    /**
     * The activity that the context wraps through ContextWrapper layers; null when there is none.
     */
    public static Activity contextWrapperToActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /**
     * The context with the given theme applied on top of its own.
     */
    public static Context getThemeContext(Context context, @StyleRes int theme) {
        return new ContextThemeWrapper(context, theme);
    }

    /**
     * An inflater whose views take the given theme.
     */
    public static LayoutInflater getThemeInflater(Context context, @StyleRes int theme) {
        return LayoutInflater.from(context).cloneInContext(getThemeContext(context, theme));
    }
}
