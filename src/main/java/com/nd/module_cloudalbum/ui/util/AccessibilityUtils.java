package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.nd.module_popup.util.AccessibilityUtil;

/**
 * Whether a screen reader is on, and a message read out to it.
 */
public final class AccessibilityUtils {
    private AccessibilityUtils() {
    }

    public static boolean accessibilityEnable(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static void announceForAccessibility(View view, String message, long timeDelay) {
        AccessibilityUtil.announceForAccessibility(view, message, timeDelay);
    }
}
