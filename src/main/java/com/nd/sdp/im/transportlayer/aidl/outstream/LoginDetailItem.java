/*
 * Ties one login detail to a platform number and a point id so the three travel together in a
 * Parcelable. The nested LoginDetail is itself written as a Parcelable between the two numbers, so
 * writeToParcel and the Parcel constructor must keep the order platform, loginDetail, pointId.
 */
package com.nd.sdp.im.transportlayer.aidl.outstream;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.im.transportlayer.aidl.instream.LoginDetail;
import com.nd.sdp.imapp.fix.Hack;

public class LoginDetailItem implements Parcelable {
    private int platform;
    private LoginDetail loginDetail;
    //点位ID
    private long pointId;

    public long getPointId() {
        return pointId;
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public LoginDetail getLoginDetail() {
        return loginDetail;
    }

    public void setLoginDetail(LoginDetail loginDetail) {
        this.loginDetail = loginDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.platform);
        // writeParcelable stores the object's class name before its contents and passes the same
        // flags down. A null loginDetail is written as a null marker and reads back as null.
        dest.writeParcelable(this.loginDetail, flags);
        dest.writeLong(this.pointId);
    }

    public LoginDetailItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected LoginDetailItem(Parcel in) {
        this.platform = in.readInt();
        // LoginDetail's class loader is passed so readParcelable can resolve the stored class
        // name. Reading this before pointId matches the write order.
        this.loginDetail = in.readParcelable(LoginDetail.class.getClassLoader());
        this.pointId = in.readLong();
    }

    /**
     * This is the CREATOR for rebuilding LoginDetailItem objects from a parcel.
     */
    public static final Parcelable.Creator<LoginDetailItem> CREATOR = new Parcelable.Creator<LoginDetailItem>() {
        @Override
        public LoginDetailItem createFromParcel(Parcel source) {
            return new LoginDetailItem(source);
        }

        @Override
        public LoginDetailItem[] newArray(int size) {
            return new LoginDetailItem[size];
        }
    };
}
