/*
 * Reads telephony data for error reports. getCarrier compares the SIM operator code against four
 * fixed codes and returns the matching localized carrier name from string resources.
 */
package com.nd.hy.android.error.log.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.nd.app.factory.tbdx.R;

public class SimUtil {

	public static String getCarrier(Activity activity) {
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE); ;
		String iNumeric = telephonyManager.getSimOperator();  
		// Any code outside the four checked, including an empty one, falls through every branch
		// and returns the empty carrier string.
		if (iNumeric == null) {
			return "";
		}

		String carrier = "";
		// 中国移动
		if ((iNumeric.equals("46000")) || (iNumeric.equals("46002"))) { 
			carrier = activity.getResources().getString(R.string.plt_elg_china_mobile);
		}
		// 中国联通 
		else if (iNumeric.equals("46001")) {
			carrier = activity.getResources().getString(R.string.plt_elg_china_unicom);
		}
		// 中国电信
		else if (iNumeric.equals("46003")) {
			carrier = activity.getResources().getString(R.string.plt_elg_china_telecom);
		}

		return carrier;
	}

	public  static String getNetworkType(Activity activity) {
		TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String nwtype = "2G";
		manager.getNetworkType();

		return nwtype;
	}
}
