package com.nd.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * Intent flags for opening a main component page: -1 means none are added.
 */
final class FlagsStrategy {

    private FlagsStrategy() {
    }

    /**
     * No flags from an activity; a new task from any other context, which can't start an activity
     * in its own task.
     */
    static int getDefaultFlags(Context context, PageUri uri) {
        return context instanceof Activity ? -1 : Intent.FLAG_ACTIVITY_NEW_TASK;
    }

    /**
     * The flags the page's "intentFlags" parameter gives, in decimal or 0x hex.
     */
    static int getCustomFlags(Context context, PageUri uri) {
        String flags = uri.getParam().get("intentFlags");
        if (!TextUtils.isEmpty(flags)) {
            try {
                flags = flags.trim();
                return flags.startsWith("0x") || flags.startsWith("0X")
                        ? (int) Long.parseLong(flags.substring(2), 16) : Integer.parseInt(flags);
            } catch (NumberFormatException e) {
                // falls back to the default
            }
        }
        return getDefaultFlags(context, uri);
    }

    /**
     * The page opens in a new task that replaces the current one.
     */
    static int getResartFlags(Context context, PageUri uri) {
        return Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    }
}
