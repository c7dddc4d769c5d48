/*
 * Notification action that reports members logging out of a conversation to the remote operator as
 * a conversation id and a list of member ids. The list is stored as given, and a RemoteException
 * is only printed.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

import java.util.List;

public class ConvMemberLogout extends BaseNotificationAction {
    private String convId;
    private List<String> memberIds;

    public ConvMemberLogout(String convId, List<String> memberIds) {
        this.convId = convId;
        this.memberIds = memberIds;
    }

    @Override
    protected void doAction() {
        try {
            mNotificationOperator.onConvMemberLogout(convId, memberIds);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
