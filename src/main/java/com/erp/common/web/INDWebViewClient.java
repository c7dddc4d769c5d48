/*
 * Callback that NDWebViewClient hands each URL navigation to.
 */
package com.erp.common.web;

import android.webkit.WebView;

/*
 * 扩展WebViewClient接口
 */
public interface INDWebViewClient {
	boolean listeningURLJump(WebView view, String url);
}
