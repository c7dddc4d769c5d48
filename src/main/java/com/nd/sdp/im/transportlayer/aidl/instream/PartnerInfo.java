/*
 * Pairs a conversation id with a user id and passes the two across processes as a Parcelable,
 * written and read as two strings in the order convId, then uid.
 */
package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

public class PartnerInfo implements Parcelable {
    /**
     * 会话id
     */
    private String convId;
    private String uid;

    /**
     * Either id may be null, because Parcel.writeString accepts null and readString returns it as
     * null.
     */
    public PartnerInfo(String convId, String uid) {
        this.convId = convId;
        this.uid = uid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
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
        // convId goes first and uid second, and the Parcel constructor must read them in this same
        // order.
        dest.writeString(this.convId);
        dest.writeString(this.uid);
    }

    protected PartnerInfo(Parcel in) {
        this.convId = in.readString();
        this.uid = in.readString();
    }

    /**
     * This is the public CREATOR that Android uses to unmarshal PartnerInfo objects and typed
     * arrays of them.
     */
    public static final Parcelable.Creator<PartnerInfo> CREATOR = new Parcelable.Creator<PartnerInfo>() {
        @Override
        public PartnerInfo createFromParcel(Parcel source) {
            return new PartnerInfo(source);
        }

        @Override
        public PartnerInfo[] newArray(int size) {
            return new PartnerInfo[size];
        }
    };
}
