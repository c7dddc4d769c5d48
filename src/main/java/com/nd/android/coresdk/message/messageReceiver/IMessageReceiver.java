/*
 * Declares what a receiver provides: its conversation type key, an acceptance check and the
 * handler.
 */
package com.nd.android.coresdk.message.messageReceiver;

import com.nd.android.coresdk.message.impl.IMMessage;

public interface IMessageReceiver {

    void onReceiveMessage(IMMessage message);

    int getConversationType();

    boolean isValid(IMMessage message);
}
