/*
 * Notification action that reports a failed conversation message fetch to the remote operator,
 * using the conversation id, the request id and an error code. A RemoteException is only printed.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

public class GetConvMessageFailed extends BaseNotificationAction {
    private String convId;
    private long requestId;
    private int errorCode;

    public GetConvMessageFailed(String convId, long requestId, int errorCode) {
        this.convId = convId;
        this.requestId = requestId;
        this.errorCode = errorCode;
    }

    @Override
    protected void doAction() {
        try {
            mNotificationOperator.onGetConvMessageFailed(convId, requestId, errorCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
