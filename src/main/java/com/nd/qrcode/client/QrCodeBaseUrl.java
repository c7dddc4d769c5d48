/*
 * Looks up the QR code service base URL in the app factory configuration and keeps it once found.
 */
package com.nd.qrcode.client;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public class QrCodeBaseUrl {

	private static QrCodeBaseUrl instance;
	
	private String baseUrl;
	
	public QrCodeBaseUrl(){
	}
	
	public static synchronized QrCodeBaseUrl getInstance(){
		if(null == instance){
			instance = new QrCodeBaseUrl();
		}
		return instance;
	}
	
	/**
	 * A non-empty value is cached and returned without another lookup; when the manager, the
	 * service bean or the property is missing or empty, null is returned and the next call tries
	 * again.
	 */
	public String getBaseUrl(){
		if(!TextUtils.isEmpty(baseUrl)){
			return baseUrl;
		}
		IConfigManager configManager = AppFactory.instance().getConfigManager();
		if(null != configManager){
			IConfigBean config = configManager.getServiceBean("com.nd.social.qr-code");
			if(null != config){
				String url = config.getProperty("QRCODE_BASE_URL", null);
				if(!TextUtils.isEmpty(url)){
					baseUrl = url;
				}
			}
		}
		return baseUrl;
	}
	
}
