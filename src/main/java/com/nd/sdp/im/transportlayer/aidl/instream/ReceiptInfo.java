/*
 * Wraps a single user id for a receipt so it can cross process boundaries as a Parcelable. The
 * parcel holds just that one string.
 */
package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 回执信息
 */
public class ReceiptInfo implements Parcelable {
    private String uid;

    public ReceiptInfo(String uid) {
        this.uid = uid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, and the Parcel constructor reads it back with
        // readString. Adding a field needs a matching write and read at the same position.
        dest.writeString(this.uid);
    }

    protected ReceiptInfo(Parcel in) {
        this.uid = in.readString();
    }

    /**
     * This is the CREATOR that Android calls to rebuild ReceiptInfo objects and typed arrays of
     * them.
     */
    public static final Parcelable.Creator<ReceiptInfo> CREATOR = new Parcelable.Creator<ReceiptInfo>() {
        @Override
        public ReceiptInfo createFromParcel(Parcel source) {
            return new ReceiptInfo(source);
        }

        @Override
        public ReceiptInfo[] newArray(int size) {
            return new ReceiptInfo[size];
        }
    };
}
