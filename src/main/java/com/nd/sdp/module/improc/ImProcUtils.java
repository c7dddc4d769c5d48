package com.nd.sdp.module.improc;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Which process the code runs in: the main process carries the package name, the others
 * "package:name".
 */
public final class ImProcUtils {

    private ImProcUtils() {
    }

    /**
     * The name of the current process, or null when it cannot be told.
     */
    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * True for a secondary process ("package:name"), false for the main process or no name.
     */
    public static boolean checkCurProcName(String curProcName) {
        return !TextUtils.isEmpty(curProcName) && curProcName.contains(":");
    }
}
