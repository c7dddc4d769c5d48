/*
 * Forwards a token-unavailable signal to the notification operator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class TokenUnavailable extends BaseNotificationAction {

	public TokenUnavailable() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void doAction() {
        // Unlike the expired, invalid and timestamp token actions, this one does not clear the
        // login info provider first; a RemoteException is only printed.
        try {
            mNotificationOperator.onTokenUnavailable();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
