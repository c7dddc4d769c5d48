/*
 * Supplies empty bodies for IWebViewExt's scroll-listener registration and third-party-cookie
 * setting, so subclasses override just the calls they need.
 */
package com.nd.smartcan.webview.outerInterface;

import com.nd.smartcan.webview.webinterface.IWebviewScrollListener;

public abstract class AbsWebviewExt implements IWebViewExt {

    @Override
    public void registerWebviewScrollListener(IWebviewScrollListener wvsl) {

    }

    @Override
    public void unRegisterWebviewScrollListener() {

    }

    public void setAcceptThirdPartyCookies(boolean flag) {

    }
}
