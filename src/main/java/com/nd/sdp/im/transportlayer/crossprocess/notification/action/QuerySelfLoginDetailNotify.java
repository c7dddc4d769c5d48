/*
 * Delivers the current user's login details, as a list, to the notification operator's query
 * callback when doAction runs.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class QuerySelfLoginDetailNotify extends BaseNotificationAction {
    /**
     * Assigned straight from the constructor's list parameter, so the operator receives the
     * caller's own list object; null passes through unchecked.
     */
    private List<LoginDetailItem> loginDetails;

    public QuerySelfLoginDetailNotify(List<LoginDetailItem> list) {
        loginDetails = list;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        try {
            // A RemoteException is printed and doAction returns normally.
            mNotificationOperator.onQuerySelfLoginDetail(loginDetails);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
