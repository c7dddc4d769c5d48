package com.erp.service.app;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public class SysContext {

	public static String erpUrl;
	public static String serverUrl;
	public static String oldServerUrl;
	public static boolean debugger = false;
	private final static String TAG = "ERPMobile_SysContext";

	/**
	 * Fixed at 200 with no setter in this class, so getDefaultScalePercent always returns 200.
	 */
	private static float defaultScalePercent = 200F;

	public SysContext() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 取页面元素的默认放大比例
	 */
	public static float getDefaultScalePercent() {
		return defaultScalePercent;
	}

	/**
	 * 系统级 常量/变量 初始化。
	 */
	public static void initSysContext() {
	}

	public static String getServerURL(String module) {
		if (TextUtils.isEmpty(serverUrl)) {
			initSysContext();
		}
		return serverUrl + "/" + module + "/json/";
		
	}

	public static String getDomainURL() {
		return serverUrl.replace("/ServiceHost", "");
	}

	/**
	 * 获取旧版ERP的地址。
	 * @param modelName
	 */
	public static String getOldServerURL(String modelName) {
		if (TextUtils.isEmpty(serverUrl)) {
			initSysContext();
		}
		return oldServerUrl + "/" + modelName;
	}
}
