/*
 * Replaces a view's accessibility delegate so its node info reports a chosen class name, which
 * screen readers use to announce the element's role.
 */
package com.nd.ele.android.note.util;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityUtils {
    public static void changeAccessibilityType(View view, final String type) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // The default fields are filled first, so only the class name is overridden; any
                // delegate the view already had is replaced.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(type);
            }
        });
    }
}
