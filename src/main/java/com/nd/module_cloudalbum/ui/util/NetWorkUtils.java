/*
 * Classifies the device's active network through ConnectivityManager as Wi-Fi, mobile or neither;
 * isMobile and isWifi are shortcuts over getNetworkType, and isNetConnect only checks that some
 * network is active.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.imapp.fix.Hack;

public class NetWorkUtils {
	private NetWorkUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Codes returned by getNetworkType; 0 means no active network or a type other than these two.
	 */
	public final static int NETTYPE_WIFI = 0x01;
	public final static int NETTYPE_MOBILE = 0x02;

	//获取当前网络状态
	public static int getNetworkType(Context context) {
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which maps to 0.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
	  int nType = networkInfo.getType();
	  if (nType == ConnectivityManager.TYPE_MOBILE) {
	   netType = NETTYPE_MOBILE;
	  } else if (nType == ConnectivityManager.TYPE_WIFI) {
	   netType = NETTYPE_WIFI;
	  }
		return netType;
	}

	/**
	 * 验证手机网络是否可用
	 *
	 * @return
	 */
	public static boolean isNetConnect(Context context) {
		// An active network of any type, including types other than Wi-Fi or mobile, counts as
		// connected here.
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager.getActiveNetworkInfo() == null){
			return false;
		}
		return true;
	}

	/**
	 * 是否需要移动提示
	 * @param context
	 * @return
	 */
	public static boolean isMobile(Context context){
		return getNetworkType(context) == NETTYPE_MOBILE;
	}

	/**
	 * 是否需要wifi提示
	 * @param context
	 * @return
	 */
	public static boolean isWifi(Context context){
		return getNetworkType(context) == NETTYPE_WIFI;
	}
}
