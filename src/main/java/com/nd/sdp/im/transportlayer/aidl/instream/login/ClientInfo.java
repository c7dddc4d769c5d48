package com.nd.sdp.im.transportlayer.aidl.instream.login;

import android.os.Parcel;
import android.os.Parcelable;

/** What the client tells the IM server about itself at login. */
public class ClientInfo implements Parcelable {
    private String appVersion;
    private String deviceName;
    private String networkType;
    private String appId;
    private int ucVersion;
    private String authId;

    public ClientInfo() {
    }

    public ClientInfo(String appVersion, String deviceName, String networkType, String appId, int ucVersion, String authId) {
        this.appVersion = appVersion;
        this.deviceName = deviceName;
        this.networkType = networkType;
        this.appId = appId;
        this.ucVersion = ucVersion;
        this.authId = authId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getUcVersion() {
        return ucVersion;
    }

    public void setUcVersion(int ucVersion) {
        this.ucVersion = ucVersion;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    protected ClientInfo(Parcel in) {
        appVersion = in.readString();
        deviceName = in.readString();
        networkType = in.readString();
        appId = in.readString();
        ucVersion = in.readInt();
        authId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appVersion);
        dest.writeString(deviceName);
        dest.writeString(networkType);
        dest.writeString(appId);
        dest.writeInt(ucVersion);
        dest.writeString(authId);
    }

    public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel in) {
            return new ClientInfo(in);
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };
}
