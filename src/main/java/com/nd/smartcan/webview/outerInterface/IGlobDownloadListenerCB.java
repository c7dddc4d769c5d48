package com.nd.smartcan.webview.outerInterface;

/**
 * 页面触发下载时的回调
 */
public interface IGlobDownloadListenerCB {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
