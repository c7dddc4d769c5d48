package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A copy of a message that crosses from the app's process to the IM service (and back in the
 * service's notifications), and is kept in the service's cache of packets to send (as JSON).
 */
public class BaseSdpMessage implements IMessage, Parcelable {
    @Expose
    private String localMsgID;
    @Expose
    private String conversationId;
    @Expose
    private int conversationType;
    @Expose
    private String contentType;
    @Expose
    private String sendContent;
    @Expose
    private long msgId;
    @Expose
    private long inboxMsgId;
    @Expose
    private long msgSeq;
    @Expose
    private long time;
    @Expose
    private int qosFlag;
    @Expose
    private int flag;
    @Expose
    private int seq;
    @Expose
    private int resend;
    @Expose
    private boolean needFeedback;
    /** What the service is asked to do with it (an {@code IMTransportOperationType} value). */
    @Expose
    private int operationType;

    public BaseSdpMessage(IMessage message) {
        localMsgID = message.getLocalMsgID();
        conversationId = message.getConversationId();
        conversationType = message.getConversationType();
        contentType = message.getContentType();
        sendContent = message.getSendContent();
        msgId = message.getMsgId();
        inboxMsgId = message.getInboxMsgId();
        msgSeq = message.getMsgSeq();
        time = message.getTime();
        qosFlag = message.getQosFlag();
        flag = message.getFlag();
        seq = message.getSeq();
        resend = message.getResend();
        needFeedback = message.isNeedFeedback();
    }

    protected BaseSdpMessage(Parcel in) {
        localMsgID = in.readString();
        conversationId = in.readString();
        conversationType = in.readInt();
        contentType = in.readString();
        sendContent = in.readString();
        msgId = in.readLong();
        inboxMsgId = in.readLong();
        msgSeq = in.readLong();
        time = in.readLong();
        qosFlag = in.readInt();
        flag = in.readInt();
        seq = in.readInt();
        resend = in.readInt();
        needFeedback = in.readByte() != 0;
        operationType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localMsgID);
        dest.writeString(conversationId);
        dest.writeInt(conversationType);
        dest.writeString(contentType);
        dest.writeString(sendContent);
        dest.writeLong(msgId);
        dest.writeLong(inboxMsgId);
        dest.writeLong(msgSeq);
        dest.writeLong(time);
        dest.writeInt(qosFlag);
        dest.writeInt(flag);
        dest.writeInt(seq);
        dest.writeInt(resend);
        dest.writeByte((byte) (needFeedback ? 1 : 0));
        dest.writeInt(operationType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseSdpMessage> CREATOR = new Creator<BaseSdpMessage>() {
        @Override
        public BaseSdpMessage createFromParcel(Parcel in) {
            return new BaseSdpMessage(in);
        }

        @Override
        public BaseSdpMessage[] newArray(int size) {
            return new BaseSdpMessage[size];
        }
    };

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    @Override
    public String getLocalMsgID() {
        return localMsgID;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public int getConversationType() {
        return conversationType;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String getSendContent() {
        return sendContent;
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    @Override
    public long getInboxMsgId() {
        return inboxMsgId;
    }

    @Override
    public long getMsgSeq() {
        return msgSeq;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getQosFlag() {
        return qosFlag;
    }

    @Override
    public int getFlag() {
        return flag;
    }

    @Override
    public int getSeq() {
        return seq;
    }

    @Override
    public int getResend() {
        return resend;
    }

    @Override
    public void setResendAndSave(int resend) {
        this.resend = resend;
    }

    @Override
    public boolean isNeedFeedback() {
        return needFeedback;
    }
}
