/*
 * Carries one logged-in device's description (name, network type, version and two int flags)
 * between processes as a Parcelable. Gson fills the same fields from JSON using the
 * @SerializedName keys. writeToParcel and the Parcel constructor move the five fields in one fixed
 * order, three strings and then two ints, so the two methods must change together.
 */
package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

public class LoginedDeviceInfo implements Parcelable {
    /**
     * Gson binds each annotated field to its JSON key rather than to the field name, so a field
     * can be renamed without breaking parsing, but changing a key string changes which JSON value
     * lands here.
     */
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("network_type")
    private String networkType;
    @SerializedName("version")
    private String version;
    @SerializedName("encrypt")
    private int encrypt;
    @SerializedName("isagent")
    private int isAgent;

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

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public int getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(int isAgent) {
        this.isAgent = isAgent;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so no special contents flag applies.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout: deviceName, networkType, version, encrypt,
        // isAgent. The Parcel constructor reads in exactly this order, and any mismatch shifts
        // every later field.
        dest.writeString(this.deviceName);
        dest.writeString(this.networkType);
        dest.writeString(this.version);
        dest.writeInt(this.encrypt);
        dest.writeInt(this.isAgent);
    }

    /**
     * Leaves every string null and both flags 0, so callers or Gson can fill the fields afterwards
     * through the setters.
     */
    public LoginedDeviceInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected LoginedDeviceInfo(Parcel in) {
        // The reads mirror writeToParcel one for one. Reading an int where a string was written
        // would misalign the rest of the parcel.
        this.deviceName = in.readString();
        this.networkType = in.readString();
        this.version = in.readString();
        this.encrypt = in.readInt();
        this.isAgent = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances on the receiving
     * side, and uses newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<LoginedDeviceInfo> CREATOR = new Parcelable.Creator<LoginedDeviceInfo>() {
        @Override
        public LoginedDeviceInfo createFromParcel(Parcel source) {
            return new LoginedDeviceInfo(source);
        }

        @Override
        public LoginedDeviceInfo[] newArray(int size) {
            return new LoginedDeviceInfo[size];
        }
    };
}
