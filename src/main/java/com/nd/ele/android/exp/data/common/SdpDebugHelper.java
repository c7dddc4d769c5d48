/*
 * Reads the component's is_sdp_debug flag and, when it is true, turns on WebView remote debugging
 * and ConsumeUtils debug output. sSdpDebug keeps the flag for other code to read.
 */
package com.nd.ele.android.exp.data.common;

import android.os.Build;
import android.webkit.WebView;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.smartcan.appfactory.component.ComponentBase;

public class SdpDebugHelper {

    public static boolean sSdpDebug = false;
    private static final String TAG = "SdpDebugHelper";

    public static void init(ComponentBase componentBase) {
        if (componentBase != null) {
            sSdpDebug = componentBase.getComponentConfigBean().getPropertyBool("is_sdp_debug", false);
            ExpLog.d(TAG, "sSdpDebug=" + sSdpDebug);
            if (sSdpDebug) {
                enableWebViewDebug();
                ConsumeUtils.setDebug(true);
            }
        }
    }


    private static void enableWebViewDebug() {
        // setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), so older devices skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

    }
}
