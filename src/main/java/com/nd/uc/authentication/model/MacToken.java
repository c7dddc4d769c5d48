package com.nd.uc.authentication.model;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.authentication.utils.DataEntryptionUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * Mac access token
 *
 */
public final class MacToken implements Serializable {

    /**
     * 串行化ID
     */
    private static final long serialVersionUID = -7536578001020150468L;

    /**
     * access token
     */
    private String mStrAccessToken;

    /**
     * Refresh Token
     */
    private String mStrRefreshToken;

    /**
     * MAC Algorithm
     */
    private String mStrMacAlgorithm;

    /**
     * MAC Key
     */
    private String mStrMacKey;

    /**
     * Key加密方式:默认为0 表示不加密;1 表示为默认方式加密
     */
    private volatile int mMacKeyEncryptType = 0;

    /**
     * access_token过期时间
     */
    private Date mExpireAt;

    /**
     * 服务器当前时间
     */
    private Date mCurrentTime;

    public MacToken() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获得 access token
     *
     * @return access token
     */
    public String getAccessToken() {
        return mStrAccessToken;
    }

    /**
     * 当前时间
     *
     * @return 当前时间
     */
    public Date getCurrentTime() {
        return mCurrentTime;
    }

    /**
     * 获得 Expire At
     *
     * @return Expire At
     */
    public Date getExpireAt() {
        return mExpireAt;
    }

    /**
     * 获得 algorithm
     *
     * @return algorithm
     */
    public String getMacAlgorithm() {
        return mStrMacAlgorithm;
    }

    /**
     * 获得 未加密的MAC Key
     *
     * @return MAC Key
     */
    public String getMacKey() {
        // An empty or null key is returned as is, without touching the encryption flag.
        if (TextUtils.isEmpty(mStrMacKey)) {
            return mStrMacKey;
        }
        // The key is decrypted lazily on first read and the stored value is replaced by the plain
        // text. The check is repeated inside the lock so that two threads cannot decrypt twice,
        // which would corrupt the key.
        if (mMacKeyEncryptType == MAC_KEY_ENCRYPT_TYPE_DEFAULT) {
            synchronized (this) {
                if (mMacKeyEncryptType == MAC_KEY_ENCRYPT_TYPE_DEFAULT) {
                    mStrMacKey = DataEntryptionUtils.decryptStr(mStrMacKey);
                    // After this the object holds the plain key, so a later serialization of this
                    // object writes the plain key with type 0.
                    mMacKeyEncryptType = MAC_KEY_ENCRYPT_TYPE_NONE;
                }
            }
        }
        return mStrMacKey;
    }

    /**
     * 获得 refresh token
     *
     * @return refresh token
     */
    public String getRefreshToken() {
        return mStrRefreshToken;
    }

    /**
     * 设置 access token
     *
     * @param strAccessToken access token
     */
    public void setAccessToken(String strAccessToken) {
        mStrAccessToken = strAccessToken;
    }

    /**
     * 设置当前时间
     *
     * @param currentTime  当前时间
     */
    public void setCurrentTime(Date currentTime) {
        this.mCurrentTime = currentTime;
    }

    /**
     * 设置 Expire At
     *
     * @param expireAt  Expire At
     */
    public void setExpireAt(Date expireAt) {
        mExpireAt = expireAt;
    }

    /**
     * 设置 algorithm
     *
     * @param strMacAlgorithm algorithm
     */
    public void setMacAlgorithm(String strMacAlgorithm) {
        mStrMacAlgorithm = strMacAlgorithm;
    }

    /**
     * 设置 MAC Key
     *
     * @param strMacKey MAC Key
     */
    public void setMacKey(String strMacKey) {
        mStrMacKey = strMacKey;
    }

    /**
     * 设置 refresh token
     *
     * @param strRefreshToken refresh token
     */
    public void setRefreshToken(String strRefreshToken) {
        mStrRefreshToken = strRefreshToken;
    }

    /**
     * 设置MACKey(明文或密文)
     *
     * @param date 需要进行处理的mac key
     * @param encryptType mak key加密方式,0:为不加密;1:为默认方式加密
     */
    public void setMacKey(String date, int encryptType) {
        // The encrypt type must match the given value: 1 means encrypted by the default scheme and
        // decrypted on first getMacKey; any other value returns the key as stored.
        mStrMacKey = date;
        mMacKeyEncryptType = encryptType;
    }

    /**
     * Mac Key默认加密值
     */
    private static final int MAC_KEY_ENCRYPT_TYPE_DEFAULT = 1;

    /**
     * Mac Key不加密
     */
    private static final int MAC_KEY_ENCRYPT_TYPE_NONE = 0;
}
