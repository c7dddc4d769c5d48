/*
 * Marks the app as a local debug run and, from API 19 (KitKat), enables remote web-contents
 * debugging for both the platform WebView and the com.tencent.smtt WebView.
 */
package com.nd.ele.android.barrier.main.launch;

import android.os.Build;
import android.webkit.WebView;

import com.nd.sdp.imapp.fix.Hack;

public class SdpDebugHelper {
    public static boolean sIsLocal;

    public SdpDebugHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void init() {
        sIsLocal = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
            com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
