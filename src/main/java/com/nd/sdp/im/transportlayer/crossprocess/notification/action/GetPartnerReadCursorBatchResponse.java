/*
 * Delivers a batch of conversation read cursors to the notification operator in one callback: the
 * constructor stores the list and doAction forwards it.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class GetPartnerReadCursorBatchResponse extends BaseNotificationAction {

    /**
     * Stored by reference with no null check, so the list seen at delivery is whatever the
     * creator's list holds at that moment.
     */
    private List<ConvReadCursor> cursors;

    public GetPartnerReadCursorBatchResponse(List<ConvReadCursor> cursors){
        super();
        this.cursors = cursors;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        try {
            // A RemoteException is printed and swallowed, so doAction never throws it.
            mNotificationOperator.onGetPartnerReadCursorBatchResponse(cursors);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
