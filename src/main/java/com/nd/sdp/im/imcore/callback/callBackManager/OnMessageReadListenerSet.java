/*
 * Splits read-cursor events by who read: cursors read by this side and cursors read by the
 * conversation partner. Each list is passed as the same object to every loaded listener.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import android.support.annotation.NonNull;

import com.nd.sdp.im.imcore.callback.OnMessageReadListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;

import java.util.List;

public class OnMessageReadListenerSet extends BaseCallBackSet<OnMessageReadListener> {
    public void onMessageReadBySelf(@NonNull List<ConvReadCursor> readCursors){
        for (OnMessageReadListener listener : this) {
            listener.onMessageReadBySelf(readCursors);
        }
    }
    public void onMessageReadByPartner(@NonNull List<ConvReadCursor> readCursors){
        for (OnMessageReadListener listener : this) {
            listener.onMessageReadByPartner(readCursors);
        }
    }
}
