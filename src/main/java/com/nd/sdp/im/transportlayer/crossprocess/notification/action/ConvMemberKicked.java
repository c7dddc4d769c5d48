/*
 * Notification action that reports a member removed from a conversation to the remote operator,
 * using the conversation id and member id strings. Neither id is checked for null, and a
 * RemoteException is only printed.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * 群成员被踢出
 *
 */
public class ConvMemberKicked extends BaseNotificationAction {
    private String convId;
    private String memberId;

    public ConvMemberKicked(String convId, String memberId) {
        this.convId = convId;
        this.memberId = memberId;
    }

    @Override
    protected void doAction() {
        try {
            mNotificationOperator.onConvMemberKicked(convId, memberId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
