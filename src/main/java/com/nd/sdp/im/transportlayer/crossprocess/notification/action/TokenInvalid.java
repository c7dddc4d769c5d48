/*
 * Handles an invalid token by clearing stored login data and then notifying the operator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class TokenInvalid extends BaseNotificationAction {

	public TokenInvalid() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void doAction() {
		// Clearing runs before the callback and stays in effect even if the callback throws
		// RemoteException, which is only printed.
		mLoginInfoProvider.clearData();
        try {
            mNotificationOperator.onTokenInvalid();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
