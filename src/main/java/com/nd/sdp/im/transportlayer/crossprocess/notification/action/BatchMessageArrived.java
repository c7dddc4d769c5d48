/*
 * Notification action that forwards a batch of arrived messages for one conversation, with a
 * message count, to the remote operator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.outstream.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

import java.util.List;

public class BatchMessageArrived extends BaseNotificationAction {
    private List<SDPArriveMessage> messages;
    private long convId;
    private int messageCount;

    public BatchMessageArrived(List<SDPArriveMessage> messages, long convId, int messageCount) {
        this.messages = messages;
        this.convId = convId;
        this.messageCount = messageCount;
    }

    /**
     * 要执行的核心通知内容
     */
    @Override
    protected void doAction() {
        try {
            // The list and the count are passed as given, and nothing here checks them against
            // each other. A RemoteException is only printed, so the batch is not sent again.
            mNotificationOperator.onBatchMessageArrived(messages, convId, messageCount);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
