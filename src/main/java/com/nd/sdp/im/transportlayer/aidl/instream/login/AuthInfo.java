/*
 * Holds the login credentials and timing values for one user and moves them across processes as a
 * Parcelable. All fields are set once in the constructor and exposed only through getters, so an
 * instance does not change after creation. writeToParcel and the Parcel constructor share one
 * field order: uid, accessToken, loginTime, currentTime, macKey, encrypt, nonce, headerSwitch.
 */
package com.nd.sdp.im.transportlayer.aidl.instream.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 登录鉴权信息
 */
public class AuthInfo implements Parcelable {
    /**
     * 用户ID
     */
    private long uid;
    /**
     * 鉴权凭证
     */
    private String accessToken;
    /**
     * 登录时间
     */
    private long loginTime;
    /**
     * 当前时间
     */
    private long currentTime;
    /**
     * hmac key
     */
    private String macKey;
    /**
     * 是否加密标志
     */
    private boolean encrypt;
    /**
     * 随机数
     */
    private String nonce;
    /**
     * Header 开关
     */
    private boolean headerSwitch;

    /**
     * Takes every field at once. There are no setters, so a different value needs a new instance.
     */
    public AuthInfo(long uid, String accessToken, long loginTime, long currentTime, String macKey, boolean encrypt, String nonce, boolean headerSwitch) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.loginTime = loginTime;
        this.currentTime = currentTime;
        this.macKey = macKey;
        this.encrypt = encrypt;
        this.nonce = nonce;
        this.headerSwitch = headerSwitch;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getMacKey() {
        return macKey;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public String getNonce() {
        return nonce;
    }

    public boolean isHeaderSwitch() {
        return headerSwitch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.accessToken);
        dest.writeLong(this.loginTime);
        dest.writeLong(this.currentTime);
        dest.writeString(this.macKey);
        // The flag is stored as a single byte, 1 for true and 0 for false, and read back with a
        // matching readByte.
        dest.writeByte(this.encrypt ? (byte) 1 : (byte) 0);
        dest.writeString(this.nonce);
        dest.writeByte(this.headerSwitch ? (byte) 1 : (byte) 0);
    }

    protected AuthInfo(Parcel in) {
        this.uid = in.readLong();
        this.accessToken = in.readString();
        this.loginTime = in.readLong();
        this.currentTime = in.readLong();
        this.macKey = in.readString();
        // Any nonzero byte reads as true, so encrypt set to true is written as 1 and comes back as
        // true.
        this.encrypt = in.readByte() != 0;
        this.nonce = in.readString();
        // Uses the same byte encoding as encrypt. This is the last read, matching the last write.
        this.headerSwitch = in.readByte() != 0;
    }

    /**
     * This is the CREATOR that Android uses to turn a parcel back into an AuthInfo.
     */
    public static final Parcelable.Creator<AuthInfo> CREATOR = new Parcelable.Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel source) {
            return new AuthInfo(source);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };
}
