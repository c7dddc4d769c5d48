/*
 * Reports a user's online state (the uid, an int array of platforms and a boolean flag) and moves
 * it across processes as a Parcelable with public, mutable fields.
 */
package com.nd.sdp.im.transportlayer.aidl.outstream;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

public class IMOnlineInfo implements Parcelable {

    public String uid;
    public int[] platforms;
    public boolean isIOsPushing;

    protected IMOnlineInfo(Parcel in) {
        uid = in.readString();
        // createIntArray reads the length written by writeIntArray and then that many ints, so the
        // array keeps its size. A null array that was written comes back as null.
        platforms = in.createIntArray();
        isIOsPushing = in.readByte() != 0;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public IMOnlineInfo(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeIntArray(platforms);
        // The boolean is written as one byte, 1 or 0, and the Parcel constructor reads it back
        // with != 0.
        dest.writeByte((byte) (isIOsPushing ? 1 : 0));
    }

    public static final Parcelable.Creator<IMOnlineInfo> CREATOR = new Parcelable.Creator<IMOnlineInfo>() {
        @Override
        public IMOnlineInfo createFromParcel(Parcel in) {
            return new IMOnlineInfo(in);
        }

        @Override
        public IMOnlineInfo[] newArray(int size) {
            return new IMOnlineInfo[size];
        }
    };
}
