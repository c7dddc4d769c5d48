/*
 * Reports that updating a message's flag failed by handing the message held by the parent action
 * to the operator when doAction runs.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseMessageNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class UpdateMessageFlagFailed extends BaseMessageNotificationAction {

    public UpdateMessageFlagFailed(BaseSdpMessage message){
        super(message);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        try {
            // mMessage comes from super(message) in the constructor; a RemoteException is printed
            // and swallowed.
            mNotificationOperator.onUpdateMessageFlagFailed(mMessage);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
