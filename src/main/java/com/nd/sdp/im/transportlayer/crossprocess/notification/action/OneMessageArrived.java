/*
 * Forwards a single arrived message to the notification operator, holding the message from
 * construction until doAction runs.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class OneMessageArrived extends BaseNotificationAction {
	/**
	 * Stored by reference without a null check, so the object delivered is the caller's own
	 * instance.
	 */
	private SDPArriveMessage message;
	
	public OneMessageArrived(SDPArriveMessage message) {
		this.message = message;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void doAction() {
        try {
            // A RemoteException is printed and swallowed, so doAction never throws it.
            mNotificationOperator.onOneMessageArrived(message);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
