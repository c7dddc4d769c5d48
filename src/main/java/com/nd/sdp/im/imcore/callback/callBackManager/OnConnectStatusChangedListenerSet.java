/*
 * Passes a connection-layer status change to each loaded listener, in insertion order, on the
 * caller's thread.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.callback.OnConnectStatusChangedListener;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

public class OnConnectStatusChangedListenerSet extends BaseCallBackSet<OnConnectStatusChangedListener> {
    public void onConnectStatusChanged(IMConnectionLayerStatus status) {
        for (OnConnectStatusChangedListener listener : this) {
            listener.onConnectStatusChanged(status);
        }
    }
}
