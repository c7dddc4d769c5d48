package com.nd.smartcan.webview.global.defaultImp;

import android.content.Context;
import android.webkit.WebIconDatabase;
import android.webkit.WebResourceResponse;

import com.nd.smartcan.webview.outerInterface.IGlobComponentFactory;
import com.nd.smartcan.webview.outerInterface.IGlobWebResourceResponse;
import com.nd.smartcan.webview.outerInterface.IGlobWebView;

import java.io.InputStream;

/**
 * 系统WebView内核的组件
 */
public class DefGlobComponentFactory implements IGlobComponentFactory {

    @Override
    public IGlobWebView createWebView(Context context) {
        return new DefGlobWebView(context);
    }

    @Override
    @SuppressWarnings("deprecation")
    public IGlobWebIconDatabase createWebIconDatabase() {
        return new IGlobWebIconDatabase() {
            @Override
            public void open(String path) {
                WebIconDatabase.getInstance().open(path);
            }
        };
    }

    @Override
    public IGlobWebResourceResponse createWebResourceResponse(String mimeType, String encoding, InputStream data) {
        return new DefGlobWebResourceResponse(new WebResourceResponse(mimeType, encoding, data));
    }
}
