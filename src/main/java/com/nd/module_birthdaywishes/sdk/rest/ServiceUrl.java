/*
 * Resolves a service base URL from the app configuration, using a service id and property key that
 * subclasses supply. The first non-empty result is cached in cachedUrl and returned on every later
 * call.
 */
package com.nd.module_birthdaywishes.sdk.rest;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public abstract class ServiceUrl {

	protected String cachedUrl;

	public ServiceUrl() {
		// never true; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取ServiceId 
	 * @return
	 */
	public abstract String getServiceId();
	
	/**
	 * 获取propertyKey
	 * @return
	 */
	public abstract String getPropertyKey();

	
	/**
	 * 获取服务URL
	 * @return
	 */
	public final String getUrl(){
		// A missing manager, bean or property returns the current cachedUrl (null or empty)
		// without caching anything, so the next call tries the lookup again.
		if(TextUtils.isEmpty(cachedUrl)){
			IConfigManager manager =  AppFactory.instance().getConfigManager();
			if(manager == null){
				return cachedUrl;
			}
			IConfigBean bean =manager.getServiceBean(getServiceId());
			if(bean == null){
				return cachedUrl;
			}
			String url = bean.getProperty(getPropertyKey(), null);
			if(TextUtils.isEmpty(url)){
				return cachedUrl;
			}
			cachedUrl = url;
		}
		return cachedUrl;
	}
	
}
