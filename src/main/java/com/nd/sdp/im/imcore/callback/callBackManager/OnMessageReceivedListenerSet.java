/*
 * Dispatches incoming messages to every loaded listener through four paths: a single online
 * message, a batch of offline messages with a timestamp, a batch of complete messages, and a query
 * result with its tag.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.im.imcore.callback.OnMessageReceivedListener;
import com.nd.sdp.im.imcore.message.IReceivedMessage;

import java.util.List;

public class OnMessageReceivedListenerSet extends BaseCallBackSet<OnMessageReceivedListener> {
    public void onOnlineMessageReceived(@Nullable IReceivedMessage arriveMessage)
    {
        for (OnMessageReceivedListener listener : this) {
            listener.onOnlineMessageReceived(arriveMessage);
        }
    }
    public void onOfflineMessagesReceived(@NonNull List<IReceivedMessage> messages, long timestamp){
        for (OnMessageReceivedListener listener : this) {
            listener.onOfflineMessagesReceived(messages, timestamp);
        }
    }
    public void onCompleteMessagesReceived(@NonNull List<IReceivedMessage> messages){
        for (OnMessageReceivedListener listener : this) {
            listener.onCompleteMessagesReceived(messages);
        }
    }
    public void onQueryMessagesReceived(@NonNull List<IReceivedMessage> messages, String queryTag){
        for (OnMessageReceivedListener listener : this) {
            listener.onQueryMessagesReceived(messages, queryTag);
        }
    }
}
