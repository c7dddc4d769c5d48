package com.nd.sdp.im.imcore.message;

import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;

/** A message the IM core received from the IM service. */
public interface IReceivedMessage extends IMessage {
    String getSender();

    boolean isRead();

    boolean isListen();

    boolean isRecall();

    int getPlatformType();

    long getOwnerUid();
}
