package com.nd.setting.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The app's name and version name, as the about page shows them.
 */
public final class AppNameProvider {

    private AppNameProvider() {
    }

    public static String getAppName() {
        Context context = AppFactory.instance().getApplicationContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
