/*
 * Hands a batch of arrived inbox messages to the notification operator in a single callback when
 * doAction runs.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class GetInboxMsgResponse extends BaseNotificationAction {
	/**
	 * Held by reference from the constructor, so later changes to the caller's list are visible at
	 * delivery; null is stored without a check.
	 */
	private List<SDPArriveMessage> messages;
	
	public GetInboxMsgResponse(List<SDPArriveMessage> messages) {
		this.messages = messages;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void doAction() {
        try {
            // A RemoteException is printed and swallowed, so doAction never throws it.
            mNotificationOperator.onGetInboxMsgResponse(messages);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
