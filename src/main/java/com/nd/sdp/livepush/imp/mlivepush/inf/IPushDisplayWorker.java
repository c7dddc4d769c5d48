package com.nd.sdp.livepush.imp.mlivepush.inf;

/**
 * @file
 * @brief 直播推流外观UI的工作对象，和外观打交道
 */
public interface IPushDisplayWorker {

    /**
     * 切换摄像头
     */
    void doSwitchCamera();

    /**
     * 主控制UI控制DISPLAY，停止推流
     */
    void doStopPush();

    /**
     * 主控制UI控制DISPLAY，手动开始推流
     */
    void doStartPush();
}
