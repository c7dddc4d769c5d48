/*
 * Summarizes receipts for one conversation message, holding the message id and its unread count,
 * and sends them across processes as a Parcelable. Parceling writes the long id and then the int
 * count, and the Parcel constructor reads them back in that order.
 */
package com.nd.sdp.im.transportlayer.aidl.outstream;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 会话回执汇总
 */
public class ReceiptSummary implements Parcelable {
    /**
     * 会话消息ID
     */
    private long convMsgId;
    /**
     * 未读数
     */
    private int unreadNum;

    /**
     * unreadNum is stored as given, and nothing here rejects a negative count.
     */
    public ReceiptSummary(long convMsgId, int unreadNum) {
        this.convMsgId = convMsgId;
        this.unreadNum = unreadNum;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getConvMsgId() {
        return convMsgId;
    }

    public void setConvMsgId(long convMsgId) {
        this.convMsgId = convMsgId;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a long and then an int. Swapping the reads in the Parcel constructor would mix
        // the id's bytes into the count.
        dest.writeLong(this.convMsgId);
        dest.writeInt(this.unreadNum);
    }

    protected ReceiptSummary(Parcel in) {
        this.convMsgId = in.readLong();
        this.unreadNum = in.readInt();
    }

    /**
     * This CREATOR lets Android rebuild ReceiptSummary objects and typed arrays of them.
     */
    public static final Parcelable.Creator<ReceiptSummary> CREATOR = new Parcelable.Creator<ReceiptSummary>() {
        @Override
        public ReceiptSummary createFromParcel(Parcel source) {
            return new ReceiptSummary(source);
        }

        @Override
        public ReceiptSummary[] newArray(int size) {
            return new ReceiptSummary[size];
        }
    };
}
