/*
 * Reports the outcome of leaving a chat room by sending the success flag and conversation id to
 * the notification operator unchanged when doAction runs.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class LogoutChatRoomConvResponse extends BaseNotificationAction {
	private boolean success;
	private String convId;
	
	public LogoutChatRoomConvResponse(boolean success, String convId) {
		this.success = success;
		this.convId = convId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void doAction() {
        try {
            // Unlike the chat-room login response, no reason string is sent here; a
            // RemoteException is only printed.
            mNotificationOperator.onLogoutChatRoomConvResponse(success, convId);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
