package com.nd.smartcan.frame.log;

import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.logger.asynLog.LogUtil;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLogHelper;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.Locale;

/**
 * The app's log settings in log4j's terms: the root level (ALL, TRACE, DEBUG, INFO, WARN, ERROR,
 * FATAL, OFF) and the appenders (logcat, the log file), applied to {@link Logger}; and the
 * backup of the log files.
 */
public final class ConfigureLog4J {

    private static final ConfigureLog4J INSTANCE = new ConfigureLog4J();

    private int mLevel = Log.VERBOSE;
    private boolean mUseLogCatAppender = true;
    private boolean mUseFileAppender = true;

    private ConfigureLog4J() {
    }

    public static ConfigureLog4J getInstance() {
        return INSTANCE;
    }

    /** Sets the root level and applies it at once; an unknown name leaves the level as it is. */
    public void setRootLevel(String level) {
        if (level == null) {
            return;
        }
        switch (level.trim().toUpperCase(Locale.ENGLISH)) {
            case "ALL":
            case "TRACE":
                mLevel = Log.VERBOSE;
                break;
            case "DEBUG":
                mLevel = Log.DEBUG;
                break;
            case "INFO":
                mLevel = Log.INFO;
                break;
            case "WARN":
                mLevel = Log.WARN;
                break;
            case "ERROR":
                mLevel = Log.ERROR;
                break;
            case "FATAL":
                mLevel = Log.ASSERT;
                break;
            case "OFF":
                mLevel = Log.ASSERT + 1;
                break;
            default:
                return;
        }
        configure();
    }

    public void setUseLogCatAppender(boolean use) {
        mUseLogCatAppender = use;
    }

    public void setUseFileAppender(boolean use) {
        mUseFileAppender = use;
    }

    public void configure() {
        Logger.configure(mLevel, mUseLogCatAppender, mUseFileAppender);
    }

    /** Writes out the pending lines, then moves the log files into a new zip in the folder. */
    public boolean moveBackupLogs(String backupDirPath) throws IOException {
        PrinterLogHelper.refreshBuffer();
        return LogUtil.moveBackupLogs(backupDirPath, AppContextUtils.getContext());
    }
}
