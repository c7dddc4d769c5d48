/*
 * Reports a successful flag update: the parent action stores the message, the flag value and
 * message id are kept here, and doAction forwards all three.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseMessageNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class UpdateMessageFlagResponse extends BaseMessageNotificationAction {
    /**
     * Passed through as a plain int with no range or value check.
     */
    private int flag;
    /**
     * Stored separately from mMessage, and nothing here checks that it matches that message's own
     * id.
     */
    private String msgId;

    public UpdateMessageFlagResponse(BaseSdpMessage message, int flag, String msgId){
        super(message);
        this.flag = flag;
        this.msgId = msgId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        try {
            // A RemoteException is printed and swallowed, so doAction never throws it.
            mNotificationOperator.onUpdateMessageFlagResponse(mMessage, flag, msgId);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
