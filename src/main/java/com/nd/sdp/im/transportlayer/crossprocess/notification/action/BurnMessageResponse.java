/*
 * Notification action that reports the result of a burn request for a message to the remote
 * operator as a code and a reason. Both values are passed through unchecked, and a RemoteException
 * is only printed.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseMessageNotificationAction;

public class BurnMessageResponse extends BaseMessageNotificationAction {
    private int code;
    private String reason;

    public BurnMessageResponse(BaseSdpMessage message, int code, String reason) {
        super(message);
        this.code = code;
        this.reason = reason;
    }

    @Override
    protected void doAction() {
        try {
            mNotificationOperator.onBurnMessageResponse(mMessage, code, reason);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
