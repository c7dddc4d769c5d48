/*
 * Adjusts how views are presented to accessibility services. The setBtnContentDescription
 * overloads give a view a spoken label and make it report itself as a Button. abandonButtonName
 * makes a Button report itself as a plain View, and setNoAccessibility hides a view from those
 * services.
 */
package com.nd.ele.android.exp.common.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

public class AccessibilityUtils {

    public static void setBtnContentDescription(View view, int descriptionRes) {

        // Resource ids of zero or below count as absent. Otherwise the string is resolved from the
        // view's own context and passed to the String overload.
        if (view == null || descriptionRes <= 0) {
            return;
        }

        Context context = view.getContext();
        String description = context.getString(descriptionRes);

        setBtnContentDescription(view, description);
    }

    public static void setBtnContentDescription(View view, String description) {

        if (view == null || TextUtils.isEmpty(description)) {
            return;
        }

        view.setContentDescription(description);
        // Installing this delegate replaces any delegate the view already had. It only rewrites
        // the reported class name, so the default node info is otherwise kept.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    public static void abandonButtonName(Button button) {
        if (button == null) {
            return;
        }
        button.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reporting the class as View drops the button role from what is announced.
                info.setClassName(View.class.getName());
            }
        });
    }

    public static void setNoAccessibility(View view) {
        if (view == null) {
            return;
        }
        // setImportantForAccessibility exists only from API 16, so older versions leave the view
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }
}
