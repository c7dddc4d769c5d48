package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Parcel;
import android.os.Parcelable;

/** One logged-in device as the IM server describes it (the detail JSON of a login). */
public class LoginDetail implements Parcelable {
    private String deviceName;
    private String networkType;
    private String version;
    private String encrypt;
    private String isAgent;
    private long loginTime;
    private String loginAddress;
    private long lastActiveTime;

    public LoginDetail() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public String getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(String isAgent) {
        this.isAgent = isAgent;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginAddress() {
        return loginAddress;
    }

    public void setLoginAddress(String loginAddress) {
        this.loginAddress = loginAddress;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    protected LoginDetail(Parcel in) {
        deviceName = in.readString();
        networkType = in.readString();
        version = in.readString();
        encrypt = in.readString();
        isAgent = in.readString();
        loginTime = in.readLong();
        loginAddress = in.readString();
        lastActiveTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(networkType);
        dest.writeString(version);
        dest.writeString(encrypt);
        dest.writeString(isAgent);
        dest.writeLong(loginTime);
        dest.writeString(loginAddress);
        dest.writeLong(lastActiveTime);
    }

    public static final Creator<LoginDetail> CREATOR = new Creator<LoginDetail>() {
        @Override
        public LoginDetail createFromParcel(Parcel in) {
            return new LoginDetail(in);
        }

        @Override
        public LoginDetail[] newArray(int size) {
            return new LoginDetail[size];
        }
    };
}
