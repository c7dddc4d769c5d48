package com.nd.smartcan.webview.webinterface;

/**
 * 承载web容器的界面实现它，以便页面视频进入/退出全屏
 */
public interface IWebviewBusinessInterface {

    void enterFullScreen();

    void exitFullScreen();
}
