package com.nd.smartcan.accountclient.core;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.utils.DataEntryptionUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * MAC Token类，用于维护用户的Access Token ,以及与之相关的重要信息。
 */
public final class MacToken implements Serializable {
	
	/**
	 * Fixed stream ID for Java serialization. A serialized token stores the key together with its
	 * encrypt-type flag.
	 */
	private static final long serialVersionUID = -7536578001020150468L;

	/**
	 * Encrypt-type flags for mStrMacKey. Type 1 means the stored key still has to be decrypted
	 * before use.
	 */
	private static final int MAC_KEY_ENCRYPT_TYPE_NONE = 0;
	private static final int MAC_KEY_ENCRYPT_TYPE_DEFAULT = 1;

	/**
	 * 创建时间
	 */
	private Date mCurrentTime;

	/**
	 * Access Token
	 */
	private String mStrAccessToken;

	/**
	 * 刷新token
	 */
	private String mStrRefreshToken;

	/**
	 * Mac算法
	 */
	private String mStrMacAlgorithm;

	/**
	 * key
	 */
	private String mStrMacKey;
	
	/**
	 * MAC_KEY 加密方式
	 * 默认是0，就是不加密
	 */
	private volatile int mMacKeyEncryptType = MAC_KEY_ENCRYPT_TYPE_NONE;

	/**
	 * 过期时间
	 */
	private Date mExpireAt;

	/**
	 * The Boolean.FALSE block never runs. It only keeps a reference to Hack.
	 */
	public MacToken() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * @return Access Token
	 */
	public String getAccessToken() {
		return mStrAccessToken;
	}

	/**
	 * @return 创建时间
	 */
	public Date getCurrentTime(){
		return mCurrentTime;
	}

	/**
	 * @return 过期时间
	 */
	public Date getExpireAt() {
		return mExpireAt;
	}

	/**
	 * @return Mac算法
	 */
	public String getMacAlgorithm() {
		return mStrMacAlgorithm;
	}

	/**
	 * @return Mac算法密钥
	 */
	public String getMacKey() {
		//密钥已加密时，首次读取解密并记为不加密，之后直接返回解密后的值
		if (!TextUtils.isEmpty(mStrMacKey) && MAC_KEY_ENCRYPT_TYPE_DEFAULT == mMacKeyEncryptType) {
			// The outer check skips locking once the key is already plain. The inner recheck stops
			// two threads from decrypting the same value twice. An empty key keeps its flag and is
			// returned as is.
			synchronized(this){
				if (MAC_KEY_ENCRYPT_TYPE_DEFAULT == mMacKeyEncryptType){
					mStrMacKey = DataEntryptionUtils.decryptStr(mStrMacKey);
					// The decrypted value replaces the stored one, so later reads and
					// serialization see plaintext with flag 0.
					mMacKeyEncryptType = MAC_KEY_ENCRYPT_TYPE_NONE;
				}
			}
		}
		return mStrMacKey;
	}
	
	/**
	 * @return 刷新token
	 */
	public String getRefreshToken() {
		return mStrRefreshToken;
	}

	/**
	 * 设置access token
	 * @param strAccessToken access token
	 */
	public void setAccessToken(String strAccessToken) {
		this.mStrAccessToken = strAccessToken;
	}

	public void setCurrentTime(Date currentTime) {
		this.mCurrentTime = currentTime;
	}

	/**
	 * 设置过期时间
	 * @param expireAt 过期时间
	 */
	public void setExpireAt(Date expireAt) {
		mExpireAt = expireAt;
	}

	/**
	 * 设置Mac算法
	 * @param strMacAlgorithm Mac算法
	 */
	public void setMacAlgorithm(String strMacAlgorithm) {
		mStrMacAlgorithm = strMacAlgorithm;
	}

	/**
	 * 设置mac key
	 * @param strMacKey mac算法密钥
	 */
	public void setMacKey(String strMacKey) {
		// Leaves the encrypt-type flag unchanged. If the flag is still 1, this plain key would be
		// decrypted on the next read. Use the two-argument form to reset the flag.
		mStrMacKey = strMacKey;
	}
	
	/**
	 * 设置mac key及其加密方式
	 * @param strMacKey mac算法密钥
	 * @param macKeyEncryptType mac密钥加密方式
	 */
	public void setMacKey(String strMacKey, int macKeyEncryptType) {
		mStrMacKey = strMacKey;
		mMacKeyEncryptType = macKeyEncryptType;
	}


	public void setRefreshToken(String strRefreshToken) {
		this.mStrRefreshToken = strRefreshToken;
	}

}
