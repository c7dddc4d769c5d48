package com.nd.smartcan.appfactory.utils.logUIMonitor;

/**
 * Told when the main looper starts and finishes handling a message (the UI monitor).
 */
public interface ILogUIMonitorObserver {

    void onStartHandleMsgDebug(String msg);

    void onFinishHandleMsgDebug(String msg);
}
