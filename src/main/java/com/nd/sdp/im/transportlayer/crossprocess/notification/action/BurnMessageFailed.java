/*
 * Notification action that tells the remote operator a burn request for a message failed. A
 * RemoteException from the call is printed and the notification is dropped.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseMessageNotificationAction;

public class BurnMessageFailed extends BaseMessageNotificationAction {
    public BurnMessageFailed(BaseSdpMessage message) {
        super(message);
    }

    @Override
    protected void doAction() {
        try {
            mNotificationOperator.onBurnMessageFailed(mMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
