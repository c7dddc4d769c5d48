/*
 * Records how far a conversation has been read, as a last-read message id and a time. The three
 * public fields are parceled in the order conversationId, lastReadMsgId, time. Because the fields
 * are public and mutable, callers may also set them directly after using the empty constructor.
 */
package com.nd.sdp.im.transportlayer.aidl.outstream;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

public class ConvReadCursor implements Parcelable {
    /**
     * 会话的id
     */
    public String conversationId;
    /**
     * 读取的消息id
     */
    public long lastReadMsgId;
    /**
     * 消息的时间
     */
    public long time;

    public ConvReadCursor(String conversationId, long   lastReadMsgId, long time) {
        this.conversationId = conversationId;
        this.lastReadMsgId  = lastReadMsgId;
        this.time           = time;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a cursor without a time. time is set to 0, which is also its default, so a cursor
     * built here parcels its time as 0.
     */
    public ConvReadCursor(String conversationId, long   lastReadMsgId) {
        this.conversationId = conversationId;
        this.lastReadMsgId  = lastReadMsgId;
        this.time = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.conversationId);
        dest.writeLong(this.lastReadMsgId);
        dest.writeLong(this.time);
    }

    /**
     * Leaves conversationId null and both longs 0, for callers that fill the public fields
     * afterwards.
     */
    public ConvReadCursor() {
    }

    /**
     * Reads back in writeToParcel's order. A null conversationId survives the round trip as null.
     */
    protected ConvReadCursor(Parcel in) {
        this.conversationId = in.readString();
        this.lastReadMsgId = in.readLong();
        this.time = in.readLong();
    }

    /**
     * This is the CREATOR that Android uses to rebuild ConvReadCursor objects.
     */
    public static final Parcelable.Creator<ConvReadCursor> CREATOR = new Parcelable.Creator<ConvReadCursor>() {
        @Override
        public ConvReadCursor createFromParcel(Parcel source) {
            return new ConvReadCursor(source);
        }

        @Override
        public ConvReadCursor[] newArray(int size) {
            return new ConvReadCursor[size];
        }
    };
}
