package com.nd.sdp.im.transportlayer.aidl.outstream;

import android.os.Parcel;
import android.os.Parcelable;

/** A message of a conversation's history as the IM server returns it. */
public class SDPConvMessage implements Parcelable {
    private String sendUid;
    private long convMsgID;
    private long msgTime;
    private String content;
    private int recallFlag;

    public SDPConvMessage() {
    }

    public SDPConvMessage(String sendUid, long convMsgID, long msgTime, String content, int recallFlag) {
        this.sendUid = sendUid;
        this.convMsgID = convMsgID;
        this.msgTime = msgTime;
        this.content = content;
        this.recallFlag = recallFlag;
    }

    public String getSendUid() {
        return sendUid;
    }

    public void setSendUid(String sendUid) {
        this.sendUid = sendUid;
    }

    public long getConvMsgID() {
        return convMsgID;
    }

    public void setConvMsgID(long convMsgID) {
        this.convMsgID = convMsgID;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRecallFlag() {
        return recallFlag;
    }

    public void setRecallFlag(int recallFlag) {
        this.recallFlag = recallFlag;
    }

    /** Whether the message was recalled (a recall flag other than 0). */
    public boolean isRecall() {
        return recallFlag != 0;
    }

    protected SDPConvMessage(Parcel in) {
        sendUid = in.readString();
        convMsgID = in.readLong();
        msgTime = in.readLong();
        content = in.readString();
        recallFlag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sendUid);
        dest.writeLong(convMsgID);
        dest.writeLong(msgTime);
        dest.writeString(content);
        dest.writeInt(recallFlag);
    }

    public static final Creator<SDPConvMessage> CREATOR = new Creator<SDPConvMessage>() {
        @Override
        public SDPConvMessage createFromParcel(Parcel in) {
            return new SDPConvMessage(in);
        }

        @Override
        public SDPConvMessage[] newArray(int size) {
            return new SDPConvMessage[size];
        }
    };
}
