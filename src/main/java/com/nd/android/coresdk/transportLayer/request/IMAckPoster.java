package com.nd.android.coresdk.transportLayer.request;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.imcore.IMCore;

/** Acknowledges received messages to the IM server (those that came through the inbox). */
public enum IMAckPoster {
    INSTANCE;

    public void ackMessage(IMMessage message) {
        if (message != null && message.getInboxMsgId() > 0) {
            IMCore.instance.getMessageService().ackMessage(message);
        }
    }
}
