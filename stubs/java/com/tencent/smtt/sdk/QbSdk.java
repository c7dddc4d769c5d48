package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the Tencent X5 (TBS) browser SDK, which no package registry serves: no X5 core is
 * installed on this build, so its core version is 0, which TBS reports for "no core".
 */
public final class QbSdk {

    private QbSdk() {
    }

    public static int getTbsVersion(Context context) {
        return 0;
    }
}
