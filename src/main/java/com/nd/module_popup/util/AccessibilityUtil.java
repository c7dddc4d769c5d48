/*
 * Static helpers that pass accessibility actions to View.postDelayed, so each runs later from the
 * view's message queue rather than at once. Focus requests delegate to sendAccessibilityEvent with
 * a fixed event type. Both posted tasks skip their work on platform versions below the level they
 * check.
 */
package com.nd.module_popup.util;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

public class AccessibilityUtil {

    public AccessibilityUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void requestAccessibilityFocus(@NonNull View view) {
        // A zero delay still defers the event until the posted task is taken from the queue.
        requestAccessibilityFocus(view, 0);
    }

    public static void requestAccessibilityFocus(@NonNull View view, long timeDelay) {
        // 128 is the hover-enter event type
        sendAccessibilityEvent(view, 128, timeDelay);
    }

    /**
     * The Runnable captures the view and event type; the delay is in milliseconds, as postDelayed
     * defines it.
     */
    public static void sendAccessibilityEvent(@NonNull final View view,
                                                 final int eventType,
                                                 long timeDelay) {

        view.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && view != null) {
                    view.sendAccessibilityEvent(eventType);
                }
            }
        }, timeDelay);
    }

    /**
     * The message is spoken only from Jelly Bean on, and only when it is non-null at the time the
     * task runs.
     */
    public static void announceForAccessibility(@NonNull final View view,
                                                @NonNull final String message,
                                                long timeDelay) {

        view.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view != null && message != null) {
                    view.announceForAccessibility(message);
                }
            }
        }, timeDelay);
    }
}
