package com.nd.module_collections.ui.utils;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * 对话框显示后，让读屏软件读出它的内容
 */
public final class DialogViewReporter {

    private DialogViewReporter() {
    }

    public static void report(View rootView) {
        if (rootView != null) {
            rootView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }
    }
}
