/*
 * Stateless static helpers for unit conversion, null-tolerant closing and sleeping, network and
 * process checks, and small string and collection conversions.
 */
package com.nd.cloud.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;
import android.util.TypedValue;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseUtil {

    public static final float dp2px(Context ctx, int dp) {
        // For example, 16 dp at a display density of 2.0 gives 32.0; the result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    public static final String ensureNotNull(String str) {
        return str == null ? "" : str;
    }

    public static final void closeSilently(Closeable close) {
        // null is ignored, and a failure while closing is only printed.
        if (close != null) {
            try {
                close.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static final void sleepSilently(long t) {
        try {
            Thread.sleep(t);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static final boolean hasActiveNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // True whenever any active network info exists, without checking whether it is actually
        // connected.
        return (networkInfo != null);
    }

    public static <T> List<T> sparseToList(SparseArray<T> source) {
        ArrayList<T> ret = new ArrayList<T>(source.size());

        // Values come out in ascending key order, because SparseArray keeps its keys sorted.
        for (int i = 0, size = source.size(); i < size; i++) {
            ret.add(source.get(source.keyAt(i)));
        }
        return ret;
    }

    public static boolean isChinese(String str){
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        // matches() needs the whole string to be exactly one character in the range, so a
        // two-character string or an empty one gives false.
        return matcher.matches();
    }

    public static <T> String mergeList(List<T> list) {
        // null gives null, an empty list gives "", and [1, 2, 3] gives "1,2,3"; a null item is
        // appended as the text null.
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (T item : list) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static boolean isBackgroundRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
            // getRunningAppProcesses can return null, which is treated as no match.
            if (processList == null) {
                return false;
            }
            // Checks the first running process whose name starts with the package name, which also
            // matches its suffixed sub-processes.
            for (ActivityManager.RunningAppProcessInfo process : processList) {
                if (process.processName.startsWith(context.getPackageName())) {
                    // Background means the importance is neither foreground nor visible; a missing
                    // manager or no matching process gives false.
                    boolean isBackground = (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
                    return isBackground;
                }
            }
        }
        return false;
    }

    public static int yearDiffNow(int year){
        Calendar today = Calendar.getInstance();
        // Current calendar year minus year; a future year gives a negative result.
        return today.get(Calendar.YEAR) - year;
    }
}
