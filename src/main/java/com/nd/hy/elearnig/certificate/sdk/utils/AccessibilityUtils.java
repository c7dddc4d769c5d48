/*
 * Overrides the class name that accessibility services report for a view.
 */
package com.nd.hy.elearnig.certificate.sdk.utils;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * 无障碍服务相关工具类
 *
 */
public class AccessibilityUtils {
    /**
     * 修改无障碍服务类型
     *
     * @param view 目标控件
     * @param type 修改成的类型字符串名称
     */
    public static void changeAccessibilityType(final View view, final String type) {
        // Installing this delegate replaces any delegate the view already had.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // Calling super first keeps the default node data, then only the class name is
                // replaced, e.g. with "android.widget.Button" so it is announced as a button.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(type);
            }
        });
    }
}
