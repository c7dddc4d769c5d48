package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * Upkeep of the saved performance events.
 */
public final class PerformanceUtils {

    private static final String TAG = "PerformanceUtils";

    private PerformanceUtils() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Logger.w(TAG, "getVersionName: " + e.getMessage());
            return null;
        }
    }

    /**
     * Drops the events of other app versions; true when done.
     */
    public static boolean deleteOldVersionData(ApfEventBeanOrmDao dao, String versionName) {
        try {
            dao.deleteOtherVersions(versionName);
            return true;
        } catch (RuntimeException e) {
            Logger.w(TAG, "deleteOldVersionData: " + e.getMessage());
            return false;
        }
    }

    /**
     * Keeps the events of the last keepStarts starts only; true when done.
     */
    public static boolean cleanPreData(ApfEventBeanOrmDao dao, int keepStarts) {
        try {
            List<String> uas = dao.queryUas();
            for (int i = keepStarts; i < uas.size(); i++) {
                dao.deleteByUa(uas.get(i));
            }
            return true;
        } catch (RuntimeException e) {
            Logger.w(TAG, "cleanPreData: " + e.getMessage());
            return false;
        }
    }

    public static boolean cleanAllData(ApfEventBeanOrmDao dao) {
        try {
            dao.deleteAll();
            return true;
        } catch (RuntimeException e) {
            Logger.w(TAG, "cleanAllData: " + e.getMessage());
            return false;
        }
    }

    /**
     * The events of one start (ua) in one trace.
     */
    public static List<ApfEventBean> getAllDataByUa(ApfEventBeanOrmDao dao, String ua, String traceName) {
        return dao.queryByUa(ua, traceName);
    }
}
