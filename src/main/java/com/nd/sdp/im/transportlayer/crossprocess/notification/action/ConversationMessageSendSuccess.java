/*
 * Notification action that reports a successfully sent conversation message to the remote
 * operator, with its send time and message id. The message is guaranteed non-null by the base
 * class, both numbers are forwarded unchanged, and a RemoteException is only printed.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseMessageNotificationAction;

public class ConversationMessageSendSuccess extends BaseMessageNotificationAction {
    private long sendTime;
    private long messageId;

    public ConversationMessageSendSuccess(BaseSdpMessage message, long sendTime, long messageId) {
        super(message);

        this.sendTime = sendTime;
        this.messageId = messageId;
    }

    /**
     * 要执行的核心通知内容
     */
    @Override
    protected void doAction() {
        try {
            mNotificationOperator.onConversationMessageSendSuccess(mMessage, sendTime, messageId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
