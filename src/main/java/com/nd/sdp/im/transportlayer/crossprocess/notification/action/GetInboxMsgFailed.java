/*
 * Delivers an inbox-fetch failure to the notification operator when doAction runs, identified by a
 * request id and an error code.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class GetInboxMsgFailed extends BaseNotificationAction {
	private long requestId;
	private int errorCode;
	
	public GetInboxMsgFailed(long requestId, int errorCode) {
		this.requestId = requestId;
		this.errorCode = errorCode;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void doAction() {
        try {
            // Both values go out exactly as the constructor received them, with no validation; a
            // RemoteException is printed and not rethrown.
            mNotificationOperator.onGetInboxMsgFailed(requestId, errorCode);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
