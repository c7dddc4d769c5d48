/*
 * Reports whether TalkBack is active. It reads the secure ACCESSIBILITY_ENABLED setting and, only
 * when that equals 1, scans the enabled accessibility services list for an entry containing
 * "TalkBackService".
 */
package com.nd.hy.android.course.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public class AccessibilityUtil {

	public static boolean isAccessibilitySettingsOn(Context mContext) {
		  // Starts at 0, so a missing setting (SettingNotFoundException) is treated the same as
		  // accessibility being off.
		  int accessibilityEnabled = 0;
		  try {
			accessibilityEnabled = Settings.Secure.getInt(
					mContext.getApplicationContext().getContentResolver(),
					  Settings.Secure.ACCESSIBILITY_ENABLED);
			  Log.v("AccessibilityUtil", "accessibilityEnabled = " + accessibilityEnabled);
		  } catch (Settings.SettingNotFoundException e) {
			  Log.e("AccessibilityUtil", "Error finding setting, default accessibility to not found: "
					  + e.getMessage());
		  }
		  TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
		  
		  if (accessibilityEnabled == 1) {
			  Log.v("AccessibilityUtil", "***ACCESSIBILIY IS ENABLED*** -----------------");
			  String settingValue = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(),
			      Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			  if (settingValue != null) {
			   // The enabled services value is a colon-separated list of component names, so
			   // splitting on ':' gives one service per entry.
			   mStringColonSplitter.setString(settingValue);
			   while(mStringColonSplitter.hasNext()) {
			    String accessabilityService = mStringColonSplitter.next();
			    Log.v("AccessibilityUtil", "-------------- > accessabilityService :: " + accessabilityService);
			    // A substring match, so any component whose name includes "TalkBackService"
			    // counts, whatever its package.
			    if (accessabilityService.contains("TalkBackService")) {
			     Log.v("AccessibilityUtil", "We've found the correct setting - accessibility is switched on!");
			     return true;
			    }
			   }
			  }
		  } else {
			  Log.v("AccessibilityUtil", "***ACCESSIBILIY IS DISABLED***");
		  }
		  // Reached when accessibility is off, the services list is null, or no entry matches.
		  return false;
		 }
}
