/*
 * Persists UI-monitor events as text lines in timestamp-named files under the app's external
 * "smartcan/logs/UIMonitor" directory. A single lazily created instance resolves the directory and
 * the current file once, at construction, reusing an existing file or naming a new one. save
 * drains the event queue, trims the directory to at most seven files by deleting the smallest
 * (oldest) names, then appends the collected lines. When the context is null or external storage
 * is not mounted, logFilePath stays null, so save still empties the queue but writes nothing.
 */
package com.nd.smartcan.appfactory.utils.logUIMonitor;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.android.smartcan.datacollection.EventSave;
import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.io.FileHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * UI监控数据保存类
 */
public class UIMonitorEventsSave implements EventSave {
    public static final String EVENT_NAME_CONSOLEMSG = "saveUIMonitorMsg";
    public static final String TRACE_NAME_CONSOLEMSG = "UIMonitor_Msg";
    public static final String LIGHTAPP_LOG_DIR_NAME = "logs/UIMonitor";
    private static final String SMARTCAN_DIR_NAME = "smartcan";
    /**
     * Trimming starts once strictly more than this many files exist and stops when exactly this
     * many remain.
     */
    private static final int MAX_BACKUP_SIZE = 7;
    /**
     * The fields run from year down to milliseconds, so sorting names as strings also sorts them
     * by creation time.
     */
    private static final String NOW_TIME = "yyyy.MM.dd-HH.mm.ss.SSS";

    private static final String TAG = UIMonitorEventsSave.class.getSimpleName();
    /**
     * volatile so the double-checked locking in instance() never exposes a partly built object.
     */
    private static volatile UIMonitorEventsSave mInstance = null;
    /**
     * Target of every append; set by initLogDir or getNewFilePath, null when storage was
     * unavailable.
     */
    private String logFilePath = null;
    private File logDir = null;


    /**
     * 初始化logDir和logFilePath
     *
     * @param context 应用上下文
     */
    private UIMonitorEventsSave(Context context) {
        try {
            // Any failure is caught, so the instance is still created, just with a null path that
            // makes save write nothing.
            logFilePath = initLogDir(context);
        } catch (Exception e) {
            Logger.e(TAG, "initLogDir error " + e.getMessage());
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取监控数据保存实例
     *
     * @param context 应用上下文
     * @return 实例
     */
    public static UIMonitorEventsSave instance(Context context) {
        // The context is used only by the first call that creates the instance; the contexts of
        // later calls are ignored.
        if (mInstance == null) {
            synchronized (UIMonitorEventsSave.class) {
                if (mInstance == null) {
                    mInstance = new UIMonitorEventsSave(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化logDir和logFilePath
     *
     * @param context 应用上下文
     * @return logDir的路径地址
     */
    private String initLogDir(Context context) {
        String filepath = null;
        if (context != null && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
            File smartcanFileDir = context.getExternalFilesDir(SMARTCAN_DIR_NAME);
            logDir = new File(smartcanFileDir + File.separator + LIGHTAPP_LOG_DIR_NAME );
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            // list() returns null if the directory could not be created or read, leaving the path
            // null.
            String[] names = logDir.list();
            if (names!= null) {
                if (names.length == 0) {
                    // An empty directory gets a fresh timestamp name; the file itself appears on
                    // the first write.
                    filepath = getNewFilePath();
                } else {
                    // Otherwise appending continues in the entry that list() returns last instead
                    // of starting a new file on each launch.
                    filepath = logDir.getPath() + File.separator + names[names.length - 1];
                }
                if(!checkLogDir(logDir)){
                    dealLogDir(logDir);
                }
            }
        }
        return filepath;
    }

    /**
     * 校验目录下的文件数目
     *
     * @param dir 目录路径
     * @return true--超过备份文件数,false--未超过
     */
    private boolean checkLogDir(File dir) {
        boolean bReturn = false;
        if (null == dir || !dir.isDirectory()) {
            return bReturn;
        }
        File[] files = dir.listFiles();
        // With 8 files this returns true and with 7 it returns false.
        if (null != files && files.length > MAX_BACKUP_SIZE) {
            bReturn = true;
        }
        return bReturn;
    }

    /**
     * 处理日志目录下的文件,删除最旧的日志
     *
     * @param dir 目录路径
     * @return true--已处理,false--目录无效或无法读取
     */
    private boolean dealLogDir(File dir) {
        boolean bReturn = false;
        if (null == dir || !dir.isDirectory()) {
            return bReturn;
        }
        List<String> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (null == files || files.length < 0) {
            return bReturn;
        }
        if (files != null && files.length > MAX_BACKUP_SIZE) {
            for (File f : files){
                String name = f.getName();
                list.add(name);
            }
            // The smallest name is the oldest timestamp, and only that one file is deleted per
            // call.
            Collections.sort(list);
            String filename = list.get(0);
            for (File file : files) {
                if (TextUtils.equals(file.getName(), filename)) {
                    file.delete();
                    break;
                }
            }
        }
        // Each recursive call lists the directory again; with 9 files the first call deletes one
        // and recurses, the second sees 8, deletes one and recurses, and the third sees 7 and
        // stops.
        if (files.length > MAX_BACKUP_SIZE){
            dealLogDir(dir);
        }
        bReturn = true;
        return bReturn;
    }

    /**
     * 保存数据，将队列中的数据追加写入日志文件
     *
     * @param deque 队列
     */
    @Override
    public void save(Deque<EventInfo> deque) {
        if (null == deque || deque.isEmpty()) {
            Logger.w(TAG, "dequ is null or empty");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Drains the queue fully; null entries or entries without extend info are removed but add
        // no line.
        while (!deque.isEmpty()) {
            EventInfo info = deque.poll();
            if (null != info && !TextUtils.isEmpty(info.getExtendInfo())) {
                sb.append(info.getExtendInfo()).append("\n");
            }
        }
        // The events have already been taken off the queue, so with no path they are dropped.
        if (TextUtils.isEmpty(logFilePath)) {
            Logger.e(TAG, "the path of logFile is null");
        } else {
            if (checkLogDir(logDir)) {
                dealLogDir(logDir);
            }
            // The final argument requests append mode, so earlier content in the current file is
            // kept.
            FileHelper.writeToFile(logFilePath, sb.toString(), true);
            Logger.i(TAG, "commit: write UIMonitor data to file successfully");
        }
    }


    /**
     * 生成新的日志文件路径并返回
     *
     * @return 新文件的路径
     */
    public String getNewFilePath() {
        // Requires logDir to have been set by initLogDir, and also updates logFilePath so later
        // saves go to the new file.
        logFilePath = logDir.getPath() + File.separator + DateUtil.getDateString(new SimpleDateFormat(
                NOW_TIME));
        return logFilePath;
    }
}
