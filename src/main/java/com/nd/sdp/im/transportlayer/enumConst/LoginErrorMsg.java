/*
 * Lists login failure reasons, each with an integer code from 1 to 7; getDesc turns each reason
 * into an error-code string with a UC/ or IMCORE/ prefix.
 */
package com.nd.sdp.im.transportlayer.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 登录错误
 */
public enum LoginErrorMsg
{
	/** 时间偏差过大 */
	UC_AUTH_INVALID_TIMESTAMP(1),
	/** token过期 */
	UC_AUTH_TOKEN_EXPIRED(2),
	/** token验证错误 */
	UC_AUTH_INVALID_TOKEN(3),
	/** 鉴权数据错误 */
	AUTHDATA_ERROR(4),
	/** 传输层请求加密,回应不支持加密 */
	ENCRYPT_UNSUPPORTED(5),
	/** token不可用 */
	UC_AUTH_UNAVAILABLE_TOKEN(6),
	/** nonce无效 */
	UC_NONCE_INVALID(7);
	private int	value;
	private LoginErrorMsg(int value){
		this.value = value;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public int getValue() {
		return value;
	}

	/**
	 * Strings take the form PREFIX/NAME, and the two IMCORE entries add ACCESS_ before the
	 * constant name; "unknown" is unreachable because every constant has a branch.
	 */
	public String getDesc() {
		return UC_AUTH_INVALID_TIMESTAMP == this ? "UC/AUTH_INVALID_TIMESTAMP" : 
			UC_AUTH_TOKEN_EXPIRED == this ? "UC/AUTH_TOKEN_EXPIRED" : 
				UC_AUTH_INVALID_TOKEN == this ? "UC/AUTH_INVALID_TOKEN" : 
					AUTHDATA_ERROR == this ? "IMCORE/ACCESS_AUTHDATA_ERROR" : 
						ENCRYPT_UNSUPPORTED == this ? "IMCORE/ACCESS_ENCRYPT_UNSUPPORTED" : 
							UC_AUTH_UNAVAILABLE_TOKEN == this ? "UC/AUTH_UNAVAILABLE_TOKEN" : 
								UC_NONCE_INVALID == this ? "UC/NONCE_INVALID" : "unknown";
	}
}
