/*
 * Returns the result of a user online-info query to the notification operator, holding the info
 * object from construction until doAction forwards it.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class QueryUserOnlineInfoResponse extends BaseNotificationAction {
    /**
     * Stored by reference, so a null result is forwarded as null.
     */
    private IMOnlineInfo onlineInfo;

    public QueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo) {
        this.onlineInfo = onlineInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        try {
            // A RemoteException is printed and not rethrown, and nothing here retries the
            // delivery.
            mNotificationOperator.onQueryUserOnlineInfoResponse(onlineInfo);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
