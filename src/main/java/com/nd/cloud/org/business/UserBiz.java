/*
 * Wraps calls to the "UserApi" module. Each call builds its URL as module prefix + method name +
 * ".ashx", sends a GET through the shared HTTP client and reads the reply as an AbstractReq.
 */
package com.nd.cloud.org.business;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.util.HttpClientGetter;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.HashMap;

public class UserBiz {
	public UserBiz() {
		// never runs; only keeps a reference to the hotfix Hack class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private static String getUrlPrefix() {
		return GlobalVariables.getModulePrefix("UserApi");
	}
	
	private static String getUrl(String method){
		return getUrlPrefix() + method + ".ashx";
	}
	
	/**
	 * Sends an empty parameter map. getUrl("QuitCompany") gives prefix + "QuitCompany.ashx".
	 */
	public static AbstractReq QuitCompany() throws IOException{
		String url = getUrl("QuitCompany");
		HashMap<String, String> m = new HashMap<String, String>();
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, AbstractReq.class);
	}
	
	/**
	 * Same endpoint pattern, with the one personId query parameter.
	 */
	public static AbstractReq ForceQuitCompany(String personId) throws IOException{
		String url = getUrl("ForceQuitCompany");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("personId", personId);
		return HttpClientGetter.INSTANCE.getInstance().get(url, m, AbstractReq.class);
	}
}
