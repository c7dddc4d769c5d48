/*
 * Reports a completed recall: the original message goes to the parent action, the recall id is
 * kept here, and doAction forwards both to the operator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseMessageNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class RecallMessageResponse extends BaseMessageNotificationAction {

    /**
     * Held alongside the inherited mMessage, and both come from the same constructor call.
     */
    private String recallId;

    public RecallMessageResponse(BaseSdpMessage message, String recallId){
        super(message);
        this.recallId = recallId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        try {
            // A RemoteException is printed and swallowed, so doAction never throws it.
            mNotificationOperator.onRecallMessageResponse(mMessage, recallId);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
