/*
 * Process-wide in-memory map from URL to AppConfigItem, plus a static enabled switch that defaults
 * to true and is kept separate from the instance.
 */
package com.nd.qrcode.client;

import android.text.TextUtils;

import com.nd.qrcode.model.AppConfigItem;

import java.util.HashMap;

public class RedirectConfigStore{

	private static RedirectConfigStore instance;
	
	private HashMap<String, AppConfigItem> configs;
	
	private static boolean enabled = true;
	
	
	private RedirectConfigStore(){
		configs = new HashMap<String, AppConfigItem>();
	}

	public synchronized static RedirectConfigStore getInstance(){
		if(null == instance){
			instance = new RedirectConfigStore();
		}
		return instance;
	}
	
	public static void setEnabled(boolean enabled){
		RedirectConfigStore.enabled = enabled;
	}
	
	public static boolean isEnabled(){
		return enabled;
	}
	public AppConfigItem getConfig(String url){
		// Empty or null URLs are never looked up, so a config stored under a null or empty key
		// cannot be read back.
		if(null == configs || TextUtils.isEmpty(url)) return null;
		return configs.get(url);
	}
	
	public void putConfig(String url, AppConfigItem config){
		// A null config is ignored; putting the same URL again replaces the earlier item.
		if(null == config) return;
		if(null == configs) return;
		configs.put(url, config);
	}
	
	
}
