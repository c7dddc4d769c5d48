/*
 * Notification action that delivers fetched messages for one conversation to the remote operator.
 * The list is passed as given, and a RemoteException is only printed, so the response is not
 * delivered again.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.outstream.SDPConvMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

import java.util.List;

public class GetConvMessageResponse extends BaseNotificationAction {
    private String convId;
    private List<SDPConvMessage> messages;

    public GetConvMessageResponse(String convId, List<SDPConvMessage> messages) {
        this.convId = convId;
        this.messages = messages;
    }

    @Override
    protected void doAction() {
        try {
            mNotificationOperator.onGetConvMessageResponse(convId, messages);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
