/*
 * Keeps process-wide, mutable server settings and the current user and organization ids in static
 * fields, which any code can set and read. getModulePrefix builds a module's base URL from the
 * host and the web-server prefix.
 */
package com.nd.cloud.base;

public class GlobalVariables {
	
	private static final String DEFAULT_WEB_SERVER_PREFIX = "/api/cloudoffice/";
	
	private static String sDomainHost = "https://host.example";
	private static String sWebServerPrefix = DEFAULT_WEB_SERVER_PREFIX;
	
	/**
	 * Both ids stay 0 until their setters are called.
	 */
	private static long mUcId;
	private static long mOrgId;
	
	public static String getDomainHost() {
		return sDomainHost;
	}
	
	public static void setDomainHost(String domain) {
		sDomainHost = domain;
	}
	
	public static String getWebServerPrefix() {
		return sWebServerPrefix;
	}
	
	public static void setWebServerPrefix(String prefix) {
		sWebServerPrefix = prefix;
	}
	
	/**
	 * Plain concatenation: with the default prefix and module "x" the result is the host, then
	 * "/api/cloudoffice/x/". A host ending in "/" therefore gives a double slash, and a custom
	 * prefix needs its own leading and trailing slashes.
	 */
	public static String getModulePrefix(String module) {
		return getDomainHost() + sWebServerPrefix + module + "/";
	}
	
	public static long getOrgId() {
		return mOrgId;
	}
	
	public static void setOrgId(long orgId) {
		mOrgId = orgId;
	}
	
	public static long getUcId() {
		return mUcId;
	}
	
	public static void setUcId(long ucId) {
		mUcId = ucId;
	}
}
