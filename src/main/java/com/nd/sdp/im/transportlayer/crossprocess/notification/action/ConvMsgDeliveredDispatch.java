/*
 * Notification action that sends a conversation's message receipt summaries to the remote
 * operator's onConvMsgDeliveredDispatch. Both fields are final and fixed at construction. A
 * RemoteException is only printed, so the summaries are not sent again.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

import java.util.List;

public class ConvMsgDeliveredDispatch extends BaseNotificationAction {
    private final String convId;
    private final List<ReceiptSummary> receiptSummaries;

    public ConvMsgDeliveredDispatch(String convId, List<ReceiptSummary> receiptSummaries) {
        this.convId = convId;
        this.receiptSummaries = receiptSummaries;
    }

    @Override
    protected void doAction() {
        try {
            mNotificationOperator.onConvMsgDeliveredDispatch(convId, receiptSummaries);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
