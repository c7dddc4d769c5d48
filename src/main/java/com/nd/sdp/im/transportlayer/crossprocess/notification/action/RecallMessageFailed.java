/*
 * Reports a failed message recall: the constructor hands the message to the parent action, and
 * doAction passes it to the operator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseMessageNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class RecallMessageFailed extends BaseMessageNotificationAction {

    public RecallMessageFailed(BaseSdpMessage message){
        super(message);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        try {
            // mMessage is set by the parent constructor through super(message), so it is the
            // message supplied here; a RemoteException is only printed.
            mNotificationOperator.onRecallMessageFailed(mMessage);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
