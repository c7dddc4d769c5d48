/*
 * Exposes the logged-in user's uid through its only method, getUid.
 */
package com.nd.smartcan.appfactory.component;

public interface ILoginInfo {


	/**
	 * 获取登录用户的uid
	 */
	public String getUid();
}
