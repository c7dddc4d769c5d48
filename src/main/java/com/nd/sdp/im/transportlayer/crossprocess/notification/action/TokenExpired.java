/*
 * Handles an expired token by clearing stored login data and then notifying the operator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class TokenExpired extends BaseNotificationAction {

	public TokenExpired() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void doAction() {
		// Clearing runs first, so the provider's data is already gone when the callback fires; it
		// is not undone if the callback throws RemoteException, which is only printed.
		mLoginInfoProvider.clearData();
        try {
            mNotificationOperator.onTokenExpired();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
