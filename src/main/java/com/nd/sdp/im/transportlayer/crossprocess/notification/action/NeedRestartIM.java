/*
 * Tells the notification operator that IM needs a restart; this action performs no restart itself
 * and only forwards the signal.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class NeedRestartIM extends BaseNotificationAction {

	public NeedRestartIM() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void doAction() {
        try {
            // A RemoteException is printed and not rethrown.
            mNotificationOperator.onNeedRestartIM();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

}
