/*
 * Reports how sending a message ended to each loaded send listener: success with its seq and
 * timestamp, plain failure, or a forbidden result. Each outcome is a separate callback so
 * listeners can tell them apart.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import android.support.annotation.NonNull;

import com.nd.sdp.im.imcore.callback.OnMessageSendListener;
import com.nd.sdp.im.imcore.message.ISendMessage;

public class OnMessageSendListenerSet  extends BaseCallBackSet<OnMessageSendListener>{

    public void onSuccess(@NonNull ISendMessage message, long seq, long timestamp) {
        for(OnMessageSendListener listener : this) {
            listener.onSuccess(message, seq, timestamp);
        }
    }

    public void onFail(@NonNull ISendMessage message){
        for(OnMessageSendListener listener : this) {
            listener.onFail(message);
        }
    }

    public void onForbidden(@NonNull ISendMessage message){
        for(OnMessageSendListener listener : this) {
            listener.onForbidden(message);
        }
    }
}
