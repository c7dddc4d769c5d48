/*
 * Adapts a UcSession to the SessionResult type by forwarding the session id, session key and
 * normal-state checks to the wrapped session, while the login-failure count is not supported and
 * always throws.
 */
package com.nd.sdp.uc.auth;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.uc.authentication.model.UcSession;

public class ASessionResult extends SessionResult{
	/**
	 * The constructor does not check for null, so with a null session every forwarding getter
	 * throws NullPointerException.
	 */
	private UcSession sessionResult ;

	public ASessionResult(UcSession sessionResult){
		this.sessionResult = sessionResult ;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}		
	
	@Override
	public String getSessionId(){
		return sessionResult.getSessionId() ;
	}
	
	@Override
	public String getSessionKey() {
		return sessionResult.getSessionKey() ;
	}
	@Override
	public boolean isNormal(){
		return sessionResult.isNormal() ;
	}
	

	/**
	 * 获取错误登录次数
	 * @throws UnsupportedOperationException 已经废弃，该方法不再支持
	 */ 
	@Override
	public int getOpCount() {
		throw  new UnsupportedOperationException("请使用isNormal"); 
	}
}
