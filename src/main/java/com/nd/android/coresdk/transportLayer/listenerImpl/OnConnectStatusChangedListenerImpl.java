/*
 * Service-loaded callback that forwards connection status changes from the core to the message
 * dispatcher, and asks for pending messages to be resent once the connection is up.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import android.support.annotation.Keep;

import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.MessageResender;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.callback.OnConnectStatusChangedListener;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@Service(OnConnectStatusChangedListener.class)
public class OnConnectStatusChangedListenerImpl implements OnConnectStatusChangedListener {
    public OnConnectStatusChangedListenerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onConnectStatusChanged(IMConnectionLayerStatus imcoreStatus) {
        // The core status is translated to the SDK's own status constants. This dispatch happens
        // for every status, including Connected.
        MessageDispatcher.instance.onIMConnectionStatusChanged(IMConnectionStatusConst.translateStatus(imcoreStatus));
        // Resending runs after the dispatch, and only for Connected.
        if (imcoreStatus == IMConnectionLayerStatus.Connected) {
            MessageResender.resendMessage();
        }
    }
}
