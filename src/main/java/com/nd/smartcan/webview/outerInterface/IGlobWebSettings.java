package com.nd.smartcan.webview.outerInterface;

/**
 * web内核设置
 */
public interface IGlobWebSettings {

    void setCacheMode(int mode);

    void setSavePassword(boolean save);

    void setUseWideViewPort(boolean use);

    void setLoadWithOverviewMode(boolean overview);

    void setSupportZoom(boolean support);

    void setBuiltInZoomControls(boolean enabled);

    void setDisplayZoomControls(boolean enabled);

    void setJavaScriptEnabled(boolean flag);

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    void setAllowFileAccess(boolean allow);

    void setAllowFileAccessFromFileURLs(boolean flag);

    void setAllowUniversalAccessFromFileURLs(boolean flag);

    void setAppCachePath(String appCachePath);

    void setAppCacheEnabled(boolean flag);

    void setDatabasePath(String databasePath);

    void setDatabaseEnabled(boolean flag);

    void setDomStorageEnabled(boolean flag);

    void setDefaultTextEncodingName(String encoding);

    void setMixedContentMode(int mode);

    String getUserAgentString();

    void setUserAgentString(String ua);
}
