/*
 * Passes a list of conversation read cursors to the notification operator's message-read callback
 * when doAction runs.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class MessageRead extends BaseNotificationAction {
	/**
	 * Kept as the same list object the constructor received, with no copy and no null check.
	 */
	private List<ConvReadCursor> cursors;
	
	public MessageRead(List<ConvReadCursor> cursors) {
		this.cursors = cursors;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void doAction() {
        try {
            // A RemoteException is printed and swallowed, so doAction never throws it.
            mNotificationOperator.onMessageRead(cursors);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
