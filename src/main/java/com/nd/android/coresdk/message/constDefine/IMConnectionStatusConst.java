/*
 * Maps the transport layer's connection status to this SDK's integer codes 1 to 4, taking into
 * account whether message completion has finished.
 */
package com.nd.android.coresdk.message.constDefine;

import android.util.Log;

import com.nd.android.coresdk.message.messageComplete.MessageCompleteManager;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.imapp.fix.Hack;

public class IMConnectionStatusConst {
    public static final int CONNECT = 1;
    public static final int CONNECTING = 2;
    public static final int RECEIVING = 3;
    public static final int DISCONNECT = 4;

    public IMConnectionStatusConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static int translateStatus(IMConnectionLayerStatus status) {
        // DISCONNECT is the result for every status that no case below matches.
        int imStatus = DISCONNECT;
        Log.d("IMConnectionStatus", "status:" + status);
        switch (status) {
            case Connected:
                // Until MessageCompleteManager reports completion finished, a Connected link is
                // reported as RECEIVING, and it becomes CONNECT only after that.
                if (MessageCompleteManager.INSTANCE.isCompleteFinished()) {
                    imStatus = CONNECT;
                } else {
                    imStatus = RECEIVING;
                }
                break;
            case Connecting:
                imStatus = CONNECTING;
                break;
        }
        return imStatus;
    }
}
