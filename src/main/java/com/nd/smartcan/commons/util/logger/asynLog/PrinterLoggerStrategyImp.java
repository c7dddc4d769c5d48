package com.nd.smartcan.commons.util.logger.asynLog;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.ILoggerStrategy;
import com.nd.smartcan.commons.util.looperThread.AsyCycleThread;
import com.nd.smartcan.commons.util.looperThread.AsyCycleThreadConfig;

/**
 * Keeps the log on storage: each line of the Logger is formatted (LogUtil.getFormatLog) and
 * written in the background to the log folder (files "smartcan_log.0" to ".4", 2 MB each).
 */
public class PrinterLoggerStrategyImp implements ILoggerStrategy {

    private static final String STORAGE_NAME = "smartcan_log";

    private final String mPackageName;
    private final AsyCycleThread<String> mThread;

    public PrinterLoggerStrategyImp(Context context, String logDirPath) {
        mPackageName = context.getPackageName();
        AsyCycleThreadConfig config = new AsyCycleThreadConfig.Builder<String>(context)
                .cacheSize(200)
                .storagePath(logDirPath)
                .storageName(STORAGE_NAME)
                .singleStorageNumber(5)
                .singleStorageSize(2 * 1024 * 1024)
                .pendingPost(new LogBuffer())
                .pendingPostBuff(new LogBuffer())
                .dataSave(new LogSaveImp())
                .threadName("maf-log-printer")
                .build();
        mThread = new AsyCycleThread<>(config);
        PrinterLogHelper.setCurrent(this);
    }

    @Override
    public void print(int level, String tag, String msg) {
        if (level < LogUtil.V || level > LogUtil.A) {
            level = LogUtil.I;
        }
        mThread.sentMessage(LogUtil.getFormatLog(mPackageName, level, tag, msg));
    }

    void refreshBuffer() {
        mThread.refreshBuffer();
    }

    void destroy() {
        mThread.destroy();
    }
}
