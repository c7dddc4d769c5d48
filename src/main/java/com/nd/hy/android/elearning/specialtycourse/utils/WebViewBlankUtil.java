package com.nd.hy.android.elearning.specialtycourse.utils;

import android.webkit.WebView;

/**
 * Clears a web view before a page is loaded into it again.
 */
public class WebViewBlankUtil {

    public static void loadBlank(WebView webView) {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }
}
