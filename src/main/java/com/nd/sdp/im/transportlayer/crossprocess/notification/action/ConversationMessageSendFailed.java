/*
 * Notification action that tells the remote operator a conversation message failed to send,
 * passing the message itself. The base class guarantees the message is non-null, and a
 * RemoteException is only printed.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseMessageNotificationAction;

public class ConversationMessageSendFailed extends BaseMessageNotificationAction {
    public ConversationMessageSendFailed(BaseSdpMessage message) {
        super(message);
    }

    @Override
    protected void doAction() {
        try {
            mNotificationOperator.onConversationMessageSendFailed(mMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
