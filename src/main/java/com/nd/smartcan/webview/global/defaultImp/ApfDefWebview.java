/*
 * A WebView that passes every scroll change on to at most one registered listener and logs a
 * warning when none is set. Registration and removal are package-private, so only classes in this
 * package, such as DefGlobWebView, can attach or detach the listener.
 */
package com.nd.smartcan.webview.global.defaultImp;

import android.content.Context;
import android.webkit.WebView;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.webinterface.IWebviewScrollListener;

public class ApfDefWebview extends WebView {
    private static String TAG = ApfDefWebview.class.getSimpleName();

    private IWebviewScrollListener webviewScrollListener = null;

    public ApfDefWebview(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    void registerWebviewScrollListener(IWebviewScrollListener l) {
        this.webviewScrollListener = l;
    }

    void unRegisterWebviewScrollListener() {
        this.webviewScrollListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The platform scroll handling runs first, so the listener sees the new and old offsets
        // after the view has updated.
        super.onScrollChanged(l, t, oldl, oldt);

        if (webviewScrollListener != null) {
            webviewScrollListener.onScrollChanged(l, t, oldl, oldt);
        } else {
            Logger.w(TAG, "onScrollChanged: can not find the webviewScrollListener from webviewActivity");
        }
    }
}
