/*
 * Sends a TYPE_VIEW_HOVER_ENTER accessibility event from a view, only when the system
 * AccessibilityManager reports accessibility enabled; a null view is ignored.
 */
package com.nd.module_bless_msg_plugin.sdk.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.nd.sdp.imapp.fix.Hack;

public class AccessibilityUtil {
    private AccessibilityUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void sendAccessibilityEvent(View view) {
        if (view == null){
            return;
        }

        // The manager is taken from the application context rather than the view's own, and a
        // missing service or disabled accessibility sends nothing.
        AccessibilityManager accessibilityManager = (AccessibilityManager)(view.getContext()
                .getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE));
        if (accessibilityManager != null && accessibilityManager.isEnabled()){
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }
}
