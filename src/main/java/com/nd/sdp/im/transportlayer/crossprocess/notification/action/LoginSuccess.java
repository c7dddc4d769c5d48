/*
 * Announces a successful login by passing the user id and server time from the constructor to the
 * notification operator when doAction runs.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class LoginSuccess extends BaseNotificationAction {
	private long userId;
	private long serverTime;
	
	public LoginSuccess(long userId, long serverTime) {
		this.userId = userId;
		this.serverTime = serverTime;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void doAction() {
        try {
            // Unlike the token-failure actions, this one leaves the login info provider untouched;
            // a RemoteException is printed and swallowed.
            mNotificationOperator.onLoginSuccess(userId, serverTime);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
