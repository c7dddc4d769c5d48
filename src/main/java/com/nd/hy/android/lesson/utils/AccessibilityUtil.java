/*
 * Decides whether TalkBack appears to be running by reading two secure system settings: the global
 * accessibility switch, then the list of enabled accessibility services. The single static method
 * needs only a Context, keeps no state and logs each step under the "AccessibilityUtil" tag.
 */
package com.nd.hy.android.lesson.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

public class AccessibilityUtil {
    public AccessibilityUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns true only when the accessibility switch reads 1 and an enabled service entry
     * contains "TalkBackService"; every other path, including a missing setting or a null service
     * list, returns false.
     */
    public static boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        try {
            // If the setting does not exist, the exception leaves accessibilityEnabled at 0, which
            // is then handled as disabled.
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v("AccessibilityUtil", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("AccessibilityUtil", "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        // ENABLED_ACCESSIBILITY_SERVICES holds component names joined by ':', so a ':' splitter
        // yields one service per iteration.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.v("AccessibilityUtil", "***ACCESSIBILIY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                TextUtils.SimpleStringSplitter splitter = mStringColonSplitter;
                splitter.setString(settingValue);
                while (splitter.hasNext()) {
                    String accessabilityService = splitter.next();

                    Log.v("AccessibilityUtil", "-------------- > accessabilityService :: " + accessabilityService);
                    // The match is a substring test, so any component whose name includes
                    // "TalkBackService" counts. For example, "a/b.Foo:c/d.TalkBackService" matches
                    // on its second entry.
                    if (accessabilityService.contains("TalkBackService")) {
                        Log.v("AccessibilityUtil", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }

        } else {
            Log.v("AccessibilityUtil", "***ACCESSIBILIY IS DISABLED***");
        }

        return false;
    }
}
