/*
 * Signals that a batch read-cursor request failed by calling the operator's failure callback,
 * which takes no arguments, when doAction runs.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class GetPartnerReadCursorBatchFailed extends BaseNotificationAction{

    public GetPartnerReadCursorBatchFailed(){
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        try {
            // A RemoteException here is only printed; doAction returns normally either way.
            mNotificationOperator.onGetPartnerReadCursorBatchFailed();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
