package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Parcel;
import android.os.Parcelable;

/** A conversation message marked delivered: its id in the conversation and its sender. */
public class ConvMsgInfo implements Parcelable {
    private long convMsgId;
    private String senderUid;

    public ConvMsgInfo() {
    }

    public ConvMsgInfo(long convMsgId, String senderUid) {
        this.convMsgId = convMsgId;
        this.senderUid = senderUid;
    }

    public long getConvMsgId() {
        return convMsgId;
    }

    public void setConvMsgId(long convMsgId) {
        this.convMsgId = convMsgId;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    protected ConvMsgInfo(Parcel in) {
        convMsgId = in.readLong();
        senderUid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(convMsgId);
        dest.writeString(senderUid);
    }

    public static final Creator<ConvMsgInfo> CREATOR = new Creator<ConvMsgInfo>() {
        @Override
        public ConvMsgInfo createFromParcel(Parcel in) {
            return new ConvMsgInfo(in);
        }

        @Override
        public ConvMsgInfo[] newArray(int size) {
            return new ConvMsgInfo[size];
        }
    };
}
