/*
 * Notification action that passes an integer connection status to the remote operator's
 * onConnectionStatusChanged. The value is forwarded unchanged, and a RemoteException is only
 * printed.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * 网络状态改变
 *
 */
public class ConnectionStatusChange extends BaseNotificationAction {
    private int status;

    public ConnectionStatusChange(int status) {
        this.status = status;
    }

    @Override
    protected void doAction() {
        try {
            mNotificationOperator.onConnectionStatusChanged(status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
