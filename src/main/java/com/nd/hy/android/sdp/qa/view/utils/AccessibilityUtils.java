/*
 * Replaces a view's accessibility delegate with one that keeps the default node info but reports
 * the given class name, so accessibility services describe the view as that type.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityUtils {

    public static void changeAccessibilityType(View view, final String type) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(type);
            }
        });
    }
}
