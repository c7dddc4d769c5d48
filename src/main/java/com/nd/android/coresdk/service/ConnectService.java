package com.nd.android.coresdk.service;

/**
 * Starts, stops and reports the IM connection.
 */
public interface ConnectService {
    /**
     * 启动IM服务
     */
    void startIM();

    /***
     * 终止IM消息接受
     */
    void stopIM();

    /**
     * Returns the current IM connection status.
     */
    int getConnectionStatus();
}
