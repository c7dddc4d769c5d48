/*
 * Locates the log files written by the root logger's "FILE" appender and inspects them.
 * getLogFiles resolves the appender's configured file name, expanding property variables, then
 * lists every entry in that file's directory, logs each regular file's size and returns the
 * listing. uploadWhiteRollFile reuses that listing and logs the regular files last modified before
 * a given millisecond timestamp. Both methods are static and keep no state between calls.
 */
package com.nd.hy.androd.cache.log.manager;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.logger.core.Logger;
import com.nd.hy.android.logger.core.appender.impl.FileDateSizeAppender;
import com.nd.hy.android.logger.core.utils.StringUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

public class ReportLogManager {

    private static final String TAG = ReportLogManager.class.getSimpleName();

    public ReportLogManager() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void reportDbLog() {
    }

    public static void uploadWhiteRollFile(String time) {
        // 得到默认生成的所有日志文件
        File[] files = getLogFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // 要求文件存在
                if (file.isFile()) {
                    // time is parsed as milliseconds on the same clock as lastModified. For time
                    // "5000" and a file modified at 3000, the difference is 2000, so the file is
                    // logged; a file modified at or after 5000 is skipped. A non-numeric string
                    // throws NumberFormatException.
                    long createTime = Long.valueOf(time) - file.lastModified();
                    if (createTime > 0) {
                        Log.i(TAG, "uploadWhiteRollFile:" + file.getName());
                    }
                }

            }
        }
    }

    public static File[] getLogFiles() {
        // The cast assumes the appender registered under "FILE" is a FileDateSizeAppender; if none
        // is registered, the method falls through to return null.
        FileDateSizeAppender logFileAppender = (FileDateSizeAppender) Logger.getRootLogger().getAppender("FILE");
        if (logFileAppender != null) {
            String fileName = logFileAppender.getFileName(); //默认的日志设置
            if (!TextUtils.isEmpty(fileName)) {
                fileName = StringUtils.replacePropertyVar(fileName);
                File logFile = new File(fileName);
                File parentFile = logFile.getParentFile();
                // Everything in the directory is listed, not only this appender's files, so
                // callers filter with isFile().
                File[] files = parentFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (file.isFile()) {
                            // Size is integer-divided by 1000, so a 2500-byte file is logged as
                            // 2kb.
                            Log.i(TAG, "fileName = " + file.getName() + "---fileSize = " + (file
                                    .length() / 1000) + "kb");
                        }
                    }
                    return files;
                }
            }

        }

        // Null when the appender is missing, its file name is empty, or the directory listing is
        // null or empty.
        return null;
    }
}
