/*
 * Contract for queuing notification actions and for dropping the queued delayed ones.
 */
package com.nd.sdp.im.transportlayer.core;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * core代理操作notification
 */
public interface ICoreLayerNotificationOperatorProxy {

    void enqueue(BaseNotificationAction notificationAction);

    void clearDelayedActions();
}
