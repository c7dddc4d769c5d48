/*
 * Reports the outcome of a chat-room login to the notification operator, forwarding the success
 * flag, conversation id and reason string unchanged when doAction runs.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class LoginChatRoomConvResponse extends BaseNotificationAction {
	private boolean success;
	private String convId;
	/**
	 * Stored as given, with nothing tying it to success, so it may be null or set on either
	 * outcome.
	 */
	private String reason;
	
	public LoginChatRoomConvResponse(boolean success, String convId, String reason) {
		this.success = success;
		this.convId = convId;
		this.reason = reason;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void doAction() {
        try {
            // A RemoteException is printed and not rethrown.
            mNotificationOperator.onLoginChatRoomConvResponse(success, convId, reason);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
