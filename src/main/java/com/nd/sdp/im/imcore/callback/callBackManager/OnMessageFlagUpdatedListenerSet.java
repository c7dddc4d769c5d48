/*
 * Forwards a flag update for a sent message, with its version number and message id string,
 * unchanged to each loaded listener on the calling thread.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.callback.OnMessageFlagUpdatedListener;
import com.nd.sdp.im.imcore.message.ISendMessage;

public class OnMessageFlagUpdatedListenerSet extends BaseCallBackSet<OnMessageFlagUpdatedListener> {
    public void onMessageFlagUpdated(ISendMessage message, int version, String msgId) {
        for (OnMessageFlagUpdatedListener listener : this) {
            listener.onMessageFlagUpdated(message, version, msgId);
        }
    }
}
