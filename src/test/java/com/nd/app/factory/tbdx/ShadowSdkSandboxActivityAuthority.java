package com.nd.app.factory.tbdx;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's SDK sandbox, which an activity launched inside a page (ActivityGroup's
 * LocalActivityManager) is checked against on SDK 34 and later: this host has none, so no
 * activity is a sandbox activity. (Robolectric's package manager does not answer the check.)
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
