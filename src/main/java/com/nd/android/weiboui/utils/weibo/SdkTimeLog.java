/*
 * Times SDK calls. A caller takes getCurrentTime before a call and passes it to logSlowCall
 * afterward. logSlowCall logs a timestamped warning with the method name and elapsed milliseconds
 * under the tag sdk_time, but only when more than 2000 ms have passed.
 */
package com.nd.android.weiboui.utils.weibo;

import com.nd.smartcan.commons.util.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SdkTimeLog {
	
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}
	
	public static void logSlowCall(String methodName, long beginTime) {
		long handleTime = System.currentTimeMillis() - beginTime;
		// The test is strict. Starting at 1000 and ending at 3500 logs 2500 ms, but an elapsed
		// time of exactly 2000 is not logged.
		if (handleTime > 2000) {//SDK调用超过2000毫秒
			Calendar calendar = Calendar.getInstance();
			String strTime = "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime()) + "]";
			StringBuilder logStr = new StringBuilder(strTime);
			logStr.append(":").append(methodName).append("--1.1").append(":耗时:");
			logStr.append(handleTime).append("ms\r\n");
			Logger.w("sdk_time", logStr.toString());
		}
	}

}
