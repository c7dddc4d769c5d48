package com.nd.smartcan.webview.outerInterface;

import android.content.Context;

import java.io.InputStream;

/**
 * 创建某种web内核的组件：web视图、图标库、拦截响应
 */
public interface IGlobComponentFactory {

    IGlobWebView createWebView(Context context);

    IGlobWebIconDatabase createWebIconDatabase();

    IGlobWebResourceResponse createWebResourceResponse(String mimeType, String encoding, InputStream data);

    /** 页面图标库 */
    interface IGlobWebIconDatabase {
        void open(String path);
    }
}
