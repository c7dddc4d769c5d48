/*
 * A WebViewClient that routes link navigation to an optional INDWebViewClient callback and turns
 * network image loading back on after each page finishes.
 */
package com.erp.common.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NDWebViewClient extends WebViewClient
{
  /**
   * 扩展WebViewClient接口
   */
    public INDWebViewClient intf;
    public Context context;

    public NDWebViewClient(Context context)
    {
      this.context = context;
    }

    /**
     * Without intf the url is loaded in this same view and true is returned.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        boolean result = false;
        // With intf set, its return value alone decides whether the WebView skips its own loading
        // of the url.
        if (intf != null) {
            result = intf.listeningURLJump(view, url);
        } else {
          view.loadUrl(url);
          result = true;
        }
        return result;
    }

    public void onPageFinished(WebView view, String url)
    {
       super.onPageFinished(view, url);
       // Images from the network are allowed again once the page is done.
       view.getSettings().setBlockNetworkImage(false);
    }
}
