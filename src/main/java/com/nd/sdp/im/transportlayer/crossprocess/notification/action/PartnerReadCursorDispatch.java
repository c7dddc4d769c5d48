/*
 * Pushes one partner read cursor to the notification operator: the constructor captures the cursor
 * and doAction forwards it.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class PartnerReadCursorDispatch extends BaseNotificationAction {
	/**
	 * A single cursor, unlike the list-based read actions, held by reference without a null check.
	 */
	private ConvReadCursor cursor;
	
	public PartnerReadCursorDispatch(ConvReadCursor cursor) {
		this.cursor = cursor;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void doAction() {
        try {
            // A RemoteException is only printed, so doAction never throws it.
            mNotificationOperator.onPartnerReadCursorDispatch(cursor);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
