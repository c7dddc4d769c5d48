package com.nd.component.crashreport.library.label;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Tells the crash reporter which app build the reports come from.
 */
public enum BuglyAppConfig {
    INSTANCE;

    public void loadAppConfig(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            CrashReport.setAppVersion(context, info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // the running package is always found
        }
    }
}
