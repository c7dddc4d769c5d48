/*
 * Relays login success, with the user id and login timestamp, and forced-offline events to each
 * loaded login listener, iterating over a snapshot of the set.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.callback.OnLoginStatusChangedListener;

public class OnLoginStatusChangedListenerSet extends BaseCallBackSet<OnLoginStatusChangedListener> {

    public void onLoginSuccess(long uid, long login_timestamp) {
        for (OnLoginStatusChangedListener listener : this) {
            listener.onLoginSuccess(uid, login_timestamp);
        }
    }

    public void onForceOffline() {
        for (OnLoginStatusChangedListener listener : this) {
            listener.onForceOffline();
        }
    }
}
