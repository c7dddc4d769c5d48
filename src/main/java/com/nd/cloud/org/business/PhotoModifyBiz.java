/*
 * Wraps the password check and the mobile-number rebinding endpoints of the "PhotoModifyApi"
 * module. Each method builds its URL with getUrl, puts its arguments into a parameter map and
 * returns the server's answer as parsed by the shared HTTP client, either as a Boolean or as an
 * AbstractReq.
 */
package com.nd.cloud.org.business;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.util.HttpClientGetter;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.HashMap;

/**
 * 密码校验和手机号修改接口封装类
 */
public class PhotoModifyBiz {
	public PhotoModifyBiz() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * The URL is the module prefix, then the method name, then ".ashx"; "CheckPassword" becomes
	 * prefix + "CheckPassword.ashx".
	 */
	private static String getUrl(String method) {
		return GlobalVariables.getModulePrefix("PhotoModifyApi") + method + ".ashx";
	}
	
	/**
	 * 校验密码
	 * @param password
	 * @return
	 * @throws IOException
	 */
	public static boolean CheckPassword(String password) throws IOException {
		String url = getUrl("CheckPassword");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("password", password);
		// The password is sent in the POST parameter map, with no request body, and the Boolean
		// reply is unboxed to the return value.
		return HttpClientGetter.INSTANCE.getInstance().post(url, m, null, Boolean.class);
	}
	
	/**
	 * 从新绑定手机号码
	 * @deprecated
	 * @param newMobile
	 * @param mobileCode
	 * @return
	 * @throws IOException
	 */
	@Deprecated
	public static AbstractReq UpdateMobile(String newMobile, String mobileCode) throws IOException {
		String url = getUrl("UpdateMobile");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("newMobile", newMobile);
		m.put("mobileCode", mobileCode);
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, AbstractReq.class);
	}
	
	/**
	 * 从新绑定手机号码
	 * @param newMobile
	 * @param mobileCode
	 * @return 修改手机号码是否成功
	 * @throws IOException
	 */
	public static boolean ModifyMobile(String newMobile, String mobileCode) throws IOException {
		// Calls the same "UpdateMobile" endpoint as the deprecated UpdateMobile, but reads the
		// reply as a Boolean instead of an AbstractReq.
		String url = getUrl("UpdateMobile");
		
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("newMobile", newMobile);
		m.put("mobileCode", mobileCode);
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, Boolean.class);
	}
	
	/**
	 * 发送短息
	 * @param newMobile
	 * @return 请求结果
	 * @throws IOException
	 */
	public static AbstractReq SendSmsesNew(String newMobile) throws IOException {
		// Sends only the new number as a GET parameter; no code is passed here.
		String url = getUrl("SendSmsesNew");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("newMobile", newMobile);
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, AbstractReq.class);
	}
	
	/**
	 * 修改手机号码
	 * @param newMobile
	 * @param mobileCode
	 * @return 请求结果
	 * @throws IOException
	 */
	public static AbstractReq UpdateMobileNew(String newMobile, String mobileCode) throws IOException {
		String url = getUrl("UpdateMobileNew");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("newMobile", newMobile);
		m.put("mobileCode", mobileCode);
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, AbstractReq.class);
	}
}
