/*
 * Process-wide holder of two maps from strings to string arrays and one string list, each created
 * empty on first access. The getters return the live collections, so callers read and change the
 * shared state through them directly.
 */
package com.nd.qrcode.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlMappingCache {
	private static UrlMappingCache instance;
	
	private Map<String,String[]> matchCache;
	
	private Map<String,String[]> fallbackCache;
	
	private List<String> history;
	
	
	private UrlMappingCache(){		
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static UrlMappingCache getInstance(){
		if(null == instance){
			instance = new UrlMappingCache();
		}
		return instance;
	}
	
	
	public Map<String, String[]> getMatchCache() {
		if(null == matchCache){
			matchCache = new HashMap<String, String[]>();
		}
		return matchCache;
	}
	
	public Map<String, String[]> getFallbackCache() {
		if(null == fallbackCache){
			fallbackCache = new HashMap<String, String[]>();
		}
		return fallbackCache;
	}


	public List<String> getHistory() {
		if(null == history){
			history = new ArrayList<String>();
		}
		return history;
	}
	
}
