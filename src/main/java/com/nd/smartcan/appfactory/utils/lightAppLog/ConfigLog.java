/*
 * Sets up the per-app light-app log at first use of the lazily created singleton. The constructor
 * makes sure the logs/lightapp folder exists under the app's external "smartcan" files directory
 * and builds a log path named by the current timestamp. It calls LightAppLog.init only when the
 * folder holds fewer than MAXBACKUP_SIZE entries, or after dealLogDir has pruned it.
 */
package com.nd.smartcan.appfactory.utils.lightAppLog;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 程序全局日志
 */

public final class ConfigLog {
    private static final String TAG = ConfigLog.class.getSimpleName();
    /**
     * Log文件目录
     */
    private static final String SMARTCAN_DIR_NAME = "smartcan";
    private static final String LIGHTAPP_LOG_DIR_NAME = "logs/lightapp";
    private static final int MAXBACKUP_SIZE = 12; // 定义日志文件的最大个数
    /**
     * 日志文件命名
     */
    private static final String NOW_TIME = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Volatile so that the double-checked locking in instance() never hands out a partly built
     * object.
     */
    private static volatile ConfigLog mInstance = null;

    private ConfigLog() {
        try {
            File mLightAppsLogFileDir = AppFactory.instance().getApplicationContext().getExternalFilesDir(SMARTCAN_DIR_NAME); //create the dir if not exists
            File logsDir = new File(mLightAppsLogFileDir + File.separator + LIGHTAPP_LOG_DIR_NAME);
            String path = "";

            if (!logsDir.exists()) {
                logsDir.mkdirs();
            }

            path = logsDir.getAbsolutePath() + File.separator + DateUtil.getDateString(new SimpleDateFormat(NOW_TIME));
            // When the folder is at or over the limit, init still runs once pruning succeeds; it
            // is skipped only when the folder cannot be listed.
            if (checkLogDir(logsDir)) {
            /* 初始化日志,设置日志存放目录根据path */
                LightAppLog.init(path);
            } else {
                if (dealLogDir(logsDir)) {
                    LightAppLog.init(path);
                }
            }

            Logger.i(TAG, "轻应用日志初始化结束 " + path);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ConfigLog instance() {
        if(mInstance == null) {
            synchronized (ConfigLog.class) {
                if(mInstance == null) {
                    mInstance = new ConfigLog();
                }
            }
        }

        return mInstance;
    }

    private boolean checkLogDir(File dir) {
        boolean ok = false;

        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length >= 0 && files.length < MAXBACKUP_SIZE) {
                ok = true;
            }
        }

        return ok;
    }

    /**
     * Deletes the earliest-named entry, then recurses while the old listing was over the limit.
     * With 14 entries it lists 14, 13 and then 12, deleting one each time, so 11 remain.
     */
    private boolean dealLogDir(File dir) {
        boolean ok = false;
        List<String> listNames = new ArrayList<>();
        File[] files = dir.listFiles();

        if (files == null || files.length < 0) {
            ok = false;
        } else {
            if (files.length >= MAXBACKUP_SIZE) {
                for (File file : files) {
                    String name = file.getName();
                    listNames.add(name);
                }
                // Names in the yyyy-MM-dd HH:mm:ss.SSS format sort chronologically as strings, so
                // index 0 is the oldest such entry.
                Collections.sort(listNames);
                String toDelete = listNames.get(0);
                for (File file : files) {
                    if (TextUtils.equals(file.getName(), toDelete)) {
                        file.delete();
                        break;
                    }
                }
            }

            // Compares the length of the listing taken before the delete, so exactly 12 entries
            // stops after a single deletion.
            if (files.length > MAXBACKUP_SIZE) {
                dealLogDir(dir);
            }
            ok = true;
        }

        return ok;
    }
}
