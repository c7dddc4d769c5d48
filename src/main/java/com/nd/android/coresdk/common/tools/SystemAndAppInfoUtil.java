/*
 * Reads the running app's version name and code from the package manager. It also offers helpers
 * that detect the main thread and, when code runs on it, log a marker and print the current call
 * stack.
 */
package com.nd.android.coresdk.common.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;

public class SystemAndAppInfoUtil {

	public SystemAndAppInfoUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取app版本名称
	 * @param context  上下文
	 * @return app版本名称
	 */
	public static String getAppVersionName(Context context) {
		return getPackageInfo2(context).versionName;

	}

	/**
	 * 获取app版本号
	 * 
	 * @param context  上下文
	 * @return app版本号
	 */
	public static int getAppVersionCode(Context context) {
		return getPackageInfo2(context).versionCode;
	}

	/**
	 * Asks the package manager for this app's own package; any exception is printed and null is
	 * returned instead.
	 */
	private static PackageInfo getPackageInfo2(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return packageInfo;
	}
	
	public static boolean isMainThread(){
		return (Looper.getMainLooper().getThread() == Thread.currentThread());
	}
	
	public static void printStackTrace(){
		// The exception is never thrown; printing it just shows the caller's stack.
		ThrowableExtension.printStackTrace(new Exception());
	}
	
	public static void checkMainThread(){
		if(isMainThread()){
			Log.d("xxxxxxx", "xxxxxx");
			printStackTrace();
		}
	}
}
