/*
 * Carries a conversation id and its receipt summaries from the constructor to the notification
 * operator, and forwards both unchanged when doAction runs.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class GetConvMsgReceiptSummaryResponse extends BaseNotificationAction {

    private String convId;
    /**
     * The list reference is stored as given, with no copy and no null check, so what gets
     * delivered is whatever the creator's list holds when doAction runs.
     */
    private List<ReceiptSummary> receiptSummaries;

    public GetConvMsgReceiptSummaryResponse(String convId, List<ReceiptSummary> receiptSummaries){
        super();
        this.convId = convId;
        this.receiptSummaries = receiptSummaries;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        try {
            // Null values pass straight through; a RemoteException is printed and swallowed, so
            // the action still completes.
            mNotificationOperator.onGetConvMsgReceiptSummaryResponse(convId, receiptSummaries);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
