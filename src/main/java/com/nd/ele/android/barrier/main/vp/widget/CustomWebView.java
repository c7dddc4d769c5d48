/*
 * A WebView that logs each URL passed to loadUrl. invokeJsCode runs a script by loading it as a
 * javascript: URL through that same loadUrl, so scripts are logged as well.
 */
package com.nd.ele.android.barrier.main.vp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.nd.ele.android.barrier.data.common.BarLog;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 自定义 WebView,加载时记录 URL 并支持执行 JS 代码
 */
public class CustomWebView extends WebView {
    private static final String TAG = "CustomWebView";

    public CustomWebView(Context context) {
        // Chains with null attributes, as when the view is created in code instead of from XML.
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // The log entry is written after the load has been requested.
        BarLog.d(TAG, "url=" + url);
    }

    public void invokeJsCode(String jsCode) {
        // jsCode is passed as a format argument, not as the pattern, so a % inside the script is
        // kept as is; "alert(1)" becomes "javascript: alert(1)".
        String js = "javascript: %1$s";
        loadUrl(String.format(js, jsCode));
    }
}
