package com.nd.sdp.im.transportlayer.aidl.instream;

/** A message as the transport layer sends it: what goes into the send packets. */
public interface IMessage {
    String getLocalMsgID();

    String getConversationId();

    int getConversationType();

    String getContentType();

    String getSendContent();

    long getMsgId();

    long getInboxMsgId();

    long getMsgSeq();

    long getTime();

    int getQosFlag();

    int getFlag();

    int getSeq();

    int getResend();

    void setResendAndSave(int resend);

    boolean isNeedFeedback();
}
