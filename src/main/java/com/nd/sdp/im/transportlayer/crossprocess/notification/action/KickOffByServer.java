/*
 * Handles a server kick-off by tearing down local state in a fixed order before telling the
 * notification operator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class KickOffByServer extends BaseNotificationAction {

	public KickOffByServer() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void doAction() {
		// Stored login data is cleared first, then a normal-shutdown flag is saved and IM is
		// stopped; the operator callback comes last, so local login state is already gone by the
		// time it fires.
		mLoginInfoProvider.clearData();
        CoreSharePrefUtils.getInstance(
                TransportLayerFactory.getInstance().getAppContext()).saveNormalShutdown(true);
		TransportLayerFactory.getInstance().getTransportManager().stopIM();
        try {
            // If this callback throws RemoteException, it is only printed; the cleanup above has
            // already taken effect and is not undone.
            mNotificationOperator.onKickOffByServer();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
