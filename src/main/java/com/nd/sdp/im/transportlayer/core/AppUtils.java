/*
 * Static helpers that check whether a service class from this app's own package is running, using
 * ActivityManager's list of running services. They also build the implicit intent for the notify
 * action, limited to this package. isCoreServiceRunning is the general check applied to
 * CoreService.
 */
package com.nd.sdp.im.transportlayer.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class AppUtils {
    /**
     * 判断CoreService是否running
     */
    public static boolean isCoreServiceRunning(final Context context) {

        return isTargetServiceRunning(context, CoreService.class.getCanonicalName());
    }

    /**
     * 判断当前应用中指定类名的Service是否running
     */
    public static boolean isTargetServiceRunning(final Context context,
                                                 String targetClzName) {
        // Stays false for a null context, for an empty service list, or when no entry matches.
        boolean isRunning = false;

        if (null == context) {

            return isRunning;
        }

        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every running service entry, not a truncated list.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos =
                am.getRunningServices(Integer.MAX_VALUE);

        if (runningServiceInfos.size() > 0) {

            for (int i = 0; i < runningServiceInfos.size(); i++) {

                String runningClzName = runningServiceInfos.get(i).service.getClassName().toString();

                String runningPackage = runningServiceInfos.get(i).service
                        .getPackageName().toString();

                // Both the class name and the package must match, ignoring case, so a service with
                // the same class name in another app is not counted.
                if (runningClzName.equalsIgnoreCase(targetClzName)
                        && runningPackage.equalsIgnoreCase(context.getPackageName())) {

                    isRunning = true;
                    break;
                }

            }
        }

        return isRunning;
    }


    public static Intent genNotifyServiceIntent(Context pContext) {

        Intent intent = new Intent("com.nd.sdp.im.notify");

        // Setting the package keeps the implicit action intent from resolving to components of
        // other apps.
        intent.setPackage(pContext.getPackageName());

        return intent;
    }
}
