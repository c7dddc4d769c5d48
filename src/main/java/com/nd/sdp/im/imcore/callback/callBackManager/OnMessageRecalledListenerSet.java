/*
 * Hands a recall response, the message and an error string, to each loaded recall listener; err is
 * passed through without being inspected.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.callback.OnMessageRecallListener;
import com.nd.sdp.im.imcore.message.ISendMessage;

public class OnMessageRecalledListenerSet extends BaseCallBackSet<OnMessageRecallListener> {
    public void onResponse(ISendMessage rsp,String err){
        for (OnMessageRecallListener listener : this) {
            listener.onResponse(rsp, err);
        }
    }
}
