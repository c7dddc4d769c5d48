package com.nd.sdp.im.transportlayer.aidl.instream;

/** A message the IM server delivered to this user (from the inbox or pushed). */
public interface IArriveMessage {
    String getSenderUri();

    String getContent();

    long getMsgId();

    long getTime();

    long getInboxMsgId();

    String getConversationId();

    int getConvType();

    boolean isRead();

    boolean isNeedAck();

    boolean isListen();

    boolean isRecall();

    int getPlatformType();

    long getOwnerUid();

    long getMsgSeq();

    int getQosFlag();

    int getFlag();
}
