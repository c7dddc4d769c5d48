package com.nd.smartcan.webview.webinterface;

import android.view.View;

import com.nd.smartcan.webview.JsEventCenter;
import com.nd.smartcan.webview.outerInterface.IWebView;

/**
 * web容器：承载web视图的界面视图、web视图以及向页面派发事件的事件中心
 */
public interface IWebViewContainer {

    View getView();

    IWebView getWebView();

    JsEventCenter getJsEventCenter();
}
