/*
 * Holds one login session of the current user: device, network, times, platform and the connection
 * point ID. MultiLoginImpl caches, emits and filters lists of it. All fields are public and are
 * filled outside this class. pointId and platform together identify the session to force offline.
 */
package com.nd.android.coresdk.business.ip;

import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.sdp.imapp.fix.Hack;

public class LoginDetailInfo
{
    /** 设备名*/
    public String deviceName;
    /** 网络类型*/
    public String networkType;
    /** 版本号*/
    public String version;
    /** 是否加密*/
    public String encrypt;
    /** 类型*/
    public String isAgent;
    /** 登录时间*/
    public long loginTime;
    /** 登录ip*/
    public String loginAddress;
    /** 平台*/
    public Platform platform;
    /** 最后活跃时间*/
    public long lastActiveTime;
    /** 连接点ID(仅用于踢下线) */
    public long pointId;

    public LoginDetailInfo()
    {
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Treats any session whose platform is ANDROID as this device. With several Android logins,
     * each of them returns true; a null platform returns false.
     */
    public boolean isCurrentDevice()
    {
        return platform == Platform.ANDROID;
    }

    @Override
    public String toString()
    {
        return "LoginDetailInfo{" +
                "deviceName='" + deviceName + '\'' +
                ", networkType='" + networkType + '\'' +
                ", version='" + version + '\'' +
                ", encrypt='" + encrypt + '\'' +
                ", isAgent='" + isAgent + '\'' +
                ", loginTime=" + loginTime +
                ", loginAddress='" + loginAddress + '\'' +
                ", platform=" + platform +
                ", lastActiveTime=" + lastActiveTime +
                ", pointId=" + pointId +
                '}';
    }
}
