/*
 * Reports the highest read message id for one conversation to the notification operator,
 * forwarding the constructor's conversation id and long id unchanged when doAction runs.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class GetMaxReadConvMsgIDResponse extends BaseNotificationAction {
	private String convId;
	private long maxReadMsgId;
	
	public GetMaxReadConvMsgIDResponse(String convId, long maxReadMsgId) {
		this.convId = convId;
		this.maxReadMsgId = maxReadMsgId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void doAction() {
        try {
            // No range check is applied to maxReadMsgId; a RemoteException is printed and the
            // action still completes.
            mNotificationOperator.onGetMaxReadConvMsgIDResponse(convId, maxReadMsgId);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
