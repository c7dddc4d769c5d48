/*
 * Handles a token rejected for its timestamp by clearing stored login data and then notifying the
 * operator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class TokenInvalidTimeStamp extends BaseNotificationAction {

	public TokenInvalidTimeStamp() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void doAction() {
		// Clearing runs before the callback and is not undone if the callback fails; a
		// RemoteException there is only printed.
		mLoginInfoProvider.clearData();
        try {
            mNotificationOperator.onTokenInvalidTimeStamp();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
