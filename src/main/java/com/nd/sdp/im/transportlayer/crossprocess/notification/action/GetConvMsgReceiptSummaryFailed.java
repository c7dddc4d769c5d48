/*
 * Reports a failed conversation receipt-summary request by calling the notification operator's
 * failure callback, with no arguments, when doAction runs.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class GetConvMsgReceiptSummaryFailed extends BaseNotificationAction {

    public GetConvMsgReceiptSummaryFailed(){
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        try {
            // A RemoteException from this binder call is only printed, so doAction returns
            // normally and the failure does not reach whoever ran the action.
            mNotificationOperator.onGetConvMsgReceiptSummaryFailed();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
