/*
 * Looks up the SDK's error-message string IDs by name in the host app's package at runtime and
 * stores them in ErrorStringIds. The static flag skips the lookup after the first completed call,
 * and getIdentifier yields 0 for a missing name.
 */
package com.nd.paysdk.resources;

import android.content.Context;
import android.content.res.Resources;

/**
 * 运行时查找的资源 ID
 */
public class SdkR {
    private static boolean inited = false;

    public static void init(Context context) {
        if (!inited) {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            ErrorStringIds.sdkInitFailed = resources.getIdentifier("nd_error_sdk_init_failed", "string", packageName);
            ErrorStringIds.networkError = resources.getIdentifier("nd_error_network_error", "string", packageName);
            inited = true;
        }
    }
}
