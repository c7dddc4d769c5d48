package com.nd.smartcan.webview.global.defaultImp;

import android.content.Context;
import android.os.Build;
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

    /** 页面图标库；系统WebView自API 18起不再保存图标（WebIconDatabase.open不做任何事），只在更早的系统上打开 */
    @Override
    @SuppressWarnings("deprecation")
    public IGlobWebIconDatabase createWebIconDatabase() {
        return new IGlobWebIconDatabase() {
            @Override
            public void open(String path) {
                if (Build.VERSION.SDK_INT < 18) {
                    WebIconDatabase.getInstance().open(path);
                }
            }
        };
    }

    @Override
    public IGlobWebResourceResponse createWebResourceResponse(String mimeType, String encoding, InputStream data) {
        return new DefGlobWebResourceResponse(new WebResourceResponse(mimeType, encoding, data));
    }
}
