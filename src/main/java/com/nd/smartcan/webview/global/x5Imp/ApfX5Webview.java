package com.nd.smartcan.webview.global.x5Imp;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.webinterface.IWebviewScrollListener;
import com.tencent.smtt.sdk.WebView;

/**
 * X5内核的web视图，滚动时通知登记的滚动监听（同系统内核的ApfDefWebview）
 */
public class ApfX5Webview extends WebView {
    private static final String TAG = ApfX5Webview.class.getSimpleName();

    private IWebviewScrollListener webviewScrollListener;

    public ApfX5Webview(Context context) {
        super(context);
    }

    /** 只保留一个监听，再次登记会替换之前的 */
    void registerWebviewScrollListener(IWebviewScrollListener l) {
        this.webviewScrollListener = l;
    }

    void unRegisterWebviewScrollListener() {
        this.webviewScrollListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (webviewScrollListener != null) {
            webviewScrollListener.onScrollChanged(l, t, oldl, oldt);
        } else {
            Logger.w(TAG, "onScrollChanged: can not find the webviewScrollListener from webviewActivity");
        }
    }
}
