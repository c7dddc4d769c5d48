/*
 * Watches every message that the main Looper handles and times it. It does this by installing a
 * Printer that receives the Looper's dispatch and finish lines. When a message starts, the printer
 * records the time and posts a sampling task to a background HandlerThread. If the message is
 * still running when that task fires, the task captures the main-thread stack. When the message
 * finishes, the task is cancelled and the start, finish and cost are recorded as "UIMonitor_Msg"
 * events. Slow messages can be uploaded, and the log file can be sent to IM on stop. All of this
 * is controlled by flags kept in the "logUIMonitor_config" preferences.
 */
package com.nd.smartcan.appfactory.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.smartcan.datacollection.DataCollectionHandler;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.logUIMonitor.ILogUIMonitorObserver;
import com.nd.smartcan.appfactory.utils.logUIMonitor.LogUIMonitorUtils;
import com.nd.smartcan.appfactory.utils.logUIMonitor.UIMonitorEventsSave;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.io.File;
import java.util.List;

public class LogUIMonitor {

    private static String TAG = LogUIMonitor.class.getSimpleName();

    private static String LOG_TIME_SEC = "MM-dd HH:mm:ss.SSS";

    private HandlerThread mLogThread = new HandlerThread("NDSmartcanLog");

    private Handler mIoHandler;

    /**
     * Default slow-message threshold in milliseconds. It is public and non-final, and it is the
     * fallback when no timeThreshold has been saved.
     */
    public static long UI_MONITOR_COSTTIMR_THRESHOLD = 200;

    /**
     * Delay in ms between a message starting and its stack sample. A message that finishes sooner
     * cancels the sample and records no stack.
     */
    private static final long TIME_BLOCK = 20L;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LogUIMonitor sInstance;

    // 日志输出对象(观察者)
    private ILogUIMonitorObserver mLogUIMonitorObserver;

    /**
     * Shared by the static start/stop and the instance getters. Its fields hold whatever was last
     * loaded from or saved to preferences.
     */
    private static Options sOptions = new Options();

    // 消息处理超过 TIME_BLOCK 仍未结束时，抓取主线程堆栈并记录
    private static Runnable mLogRunnable = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Runs on the log HandlerThread, not the main thread, and at most once per dispatched
        // message.
        @Override
        public void run() {
            // Static field, read later when the slow message finishes. It is cleared when each
            // message starts, so only a stack sampled during that message is uploaded.
            stackTrace = LogUIMonitorUtils.getMainStackTrace();
            // Records the stack with a timestamp under the "UIMonitor_Msg" event type, the same
            // type whose save target the constructor registers.
            DataCollection.startMethodTracing(AppFactory.instance().getIApfApplication().getApplicationContext(), "UIMonitor_Msg", "saveUIMonitorMsg", DateUtil.getDateFormatString(System.currentTimeMillis(), LOG_TIME_SEC) + " " + stackTrace);

        }
    };

    /**
     * Set by start and cleared by stop, and only read by isMonitorStart. The printer does not
     * check it.
     */
    private static boolean mIsStart = false;

    /**
     * Written on the log thread and read on the main thread when a message finishes, hence
     * volatile.
     */
    private static volatile String stackTrace;

    // 私有构造器
    private LogUIMonitor() {
        // The thread must be started first, because getLooper needs a running thread to supply its
        // looper.
        mLogThread.start();
        mIoHandler = new Handler(mLogThread.getLooper());
        // Registers where "UIMonitor_Msg" events are saved. The printer calls getInstance before
        // its first record, so this registration always comes first.
        DataCollectionHandler.addEventSave("UIMonitor_Msg",
                UIMonitorEventsSave.instance(AppFactory.instance().getIApfApplication().getApplicationContext()));
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lazy singleton. The first call starts the log thread and registers the event save target.
     */
    public static LogUIMonitor getInstance() {
        // Double Check
        if (sInstance == null) {
            synchronized (LogUIMonitor.class) {
                if (sInstance == null) {
                    sInstance = new LogUIMonitor();
                }
            }

        }

        return sInstance;
    }

    /**
     * Removing the printer stops all further dispatch callbacks. The log thread itself keeps
     * running.
     */
    private void quit() {
        DataCollection.stopAllMethodTracing();
        Looper.getMainLooper().setMessageLogging(null);
    }

    private void startMonitor() {
        // Posted once per message, not repeated, so each message gets at most one stack sample.
        mIoHandler.postDelayed(mLogRunnable, TIME_BLOCK);

    }

    private void removeMonitor() {
        // Cancels a pending sample when the message ended within TIME_BLOCK. A sample that has
        // already run is unaffected.
        mIoHandler.removeCallbacks(mLogRunnable);

    }

    /**
     * 设置日志输出观察者
     *
     * @param observer 日志输出对象，请参考ILogUIMonitorObserver
     */
    public void setObserver(ILogUIMonitorObserver observer) {
        mLogUIMonitorObserver = observer;
    }

    private void onStartHandleMsg(String msg) {
        // 主循环开始处理消息
        if (mLogUIMonitorObserver != null) {
            mLogUIMonitorObserver.onStartHandleMsgDebug(msg);
        }

    }

    private void onFinishHandleMsg(String msg) {
        // 主循环处理消息结束
        if (mLogUIMonitorObserver != null) {
            mLogUIMonitorObserver.onFinishHandleMsgDebug(msg);
        }

    }

    /**
     * Reloads the options and replaces any printer already set on the main Looper. getNewFilePath
     * is called only for its effect; the returned path is discarded.
     */
    public static void start() {
        mIsStart = true;
        UIMonitorEventsSave.instance(AppFactory.instance().getIApfApplication().getApplicationContext())
                .getNewFilePath();
        sOptions.load();
        Looper.getMainLooper().setMessageLogging(new Printer() {

            private final static String START = ">>>>> Dispatching";

            private final static String END = "<<<<< Finished";

            // Start time of the current message. The main Looper handles one message at a time, so
            // a single field is enough.
            private long time = 0;

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void println(String x) {
                // The Looper prints one line before and one after handling each message. Each line
                // matches at most one of the two prefixes.
                if (x.startsWith(START)) {
                    time = System.currentTimeMillis();
                    // Clears any stack left from the previous message, so an upload never carries
                    // a stale sample.
                    stackTrace = null;
                    Log.i(TAG, x);
                    // 开始循环定时任务
                    LogUIMonitor.getInstance().startMonitor();
                    // 主循环处理消息开始时的外部回调
                    LogUIMonitor.getInstance().onStartHandleMsg(x);
                    // 记录消息开始处理事件
                    DataCollection.startMethodTracing(AppFactory.instance().getIApfApplication().getApplicationContext(),
                            "UIMonitor_Msg", "saveUIMonitorMsg",
                            DateUtil.getDateFormatString(time, LOG_TIME_SEC) + x + "\n");
                }
                if (x.startsWith(END)) {
                    // Example: dispatched at 1000 ms and finished at 1250 ms gives ct = 250. That
                    // meets the default threshold of 200, so an upload follows if enabled.
                    long ct = System.currentTimeMillis() - time;
                    Log.i(TAG, x + " 耗时={" + ct + "ms}");
                    // 移除循环定时任务
                    LogUIMonitor.getInstance().removeMonitor();
                    // 主循环处理消息结束时的外部回调
                    LogUIMonitor.getInstance().onFinishHandleMsg(x);
                    // 记录消息处理结束事件及耗时
                    DataCollection.startMethodTracing(AppFactory.instance().getIApfApplication().getApplicationContext(),
                            "UIMonitor_Msg", "saveUIMonitorMsg",
                            DateUtil.getDateFormatString(time, LOG_TIME_SEC) + x + "耗时={" + ct + "ms}\n");
                    // stackTrace is null here when the message finished before the sample ran.
                    // This can happen if a threshold below TIME_BLOCK was saved.
                    if (sOptions.mIsUploadToServer && ct >= sOptions.mTimeThreshold) {
                        LogUIMonitorUtils.uploaderException(ct, stackTrace, x);
                    }
                }
            }
        });

    }

    /**
     * Uses the options as last loaded. The first path returned under logs/UIMonitor is sent only
     * when isSendToSelf is on and the IM component exists.
     */
    public static void stop() {
        mIsStart = false;
        LogUIMonitor.getInstance().quit();
        if (sOptions.mIsSendToSelf &&
                AppFactory.instance().getIApfComponent().componentExist("com.nd.social.im")) {
            List<String> paths = LogUIMonitorUtils.getLogFile("logs/UIMonitor");
            if (paths != null) {
                File os = new File(paths.get(0));
                LogUIMonitorUtils.sendFile2IM(os);
            }
        }
    }

    public static boolean isMonitorStart() {
        return mIsStart;
    }

    public boolean isOpenMonitorOnStartUp() {
        // Reloads on every call so the result reflects values saved since start.
        sOptions.load();
        return sOptions.mOpenMonitorOnStartup;
    }

    public long getTimeThreshold() {
        sOptions.load();
        return sOptions.mTimeThreshold;
    }

    public boolean save(String key, Object value) {
        return sOptions.save(key, value);
    }

    /**
     * Mirrors the four keys in "logUIMonitor_config". The defaults are false for the flags and
     * UI_MONITOR_COSTTIMR_THRESHOLD for the threshold.
     */
    private static class Options {

        boolean mOpenMonitorOnStartup = false;

        boolean mIsSendToSelf = false;

        boolean mIsUploadToServer = false;

        long mTimeThreshold = UI_MONITOR_COSTTIMR_THRESHOLD;

        private Options() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void load() {
            SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(
                    AppFactory.instance().getIApfApplication().getApplicationContext(),
                    "logUIMonitor_config");
            mOpenMonitorOnStartup = preferencesUtil.getBoolean("openMonitorOnStartup", false);
            mIsSendToSelf = preferencesUtil.getBoolean("isSendToSelf", false);
            mIsUploadToServer = preferencesUtil.getBoolean("isUploadToServer", false);
            mTimeThreshold = preferencesUtil.getLong("timeThreshold", UI_MONITOR_COSTTIMR_THRESHOLD);
        }

        /**
         * Returns false for an empty key, a non-positive threshold, or a value of the wrong type.
         * The three flags need a Boolean, and timeThreshold needs a numeric String. An
         * unrecognised key changes nothing yet returns true.
         */
        public boolean save(String key, Object value) {
            boolean isSuccess = false;
            if (TextUtils.isEmpty(key)) {
                return isSuccess;
            } else {
                SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(
                        AppFactory.instance().getIApfApplication().getApplicationContext(), "logUIMonitor_config");
                // Loads first so every field holds its stored value before the one requested is
                // changed.
                load();
                preferencesUtil.putBoolean("openMonitorOnStartup", mOpenMonitorOnStartup);
                try {

                    if (key.equals("openMonitorOnStartup")) {
                        // A null or non-Boolean value throws here. The catch below then logs it
                        // and returns false.
                        mOpenMonitorOnStartup = (boolean) value;
                        preferencesUtil.applyPutBoolean("openMonitorOnStartup", mOpenMonitorOnStartup);
                    }

                    if (key.equals("isSendToSelf")) {
                        mIsSendToSelf = (boolean) value;
                        preferencesUtil.applyPutBoolean("isSendToSelf", mIsSendToSelf);
                    }

                    if (key.equals("isUploadToServer")) {
                        mIsUploadToServer = (boolean) value;
                        preferencesUtil.applyPutBoolean("isUploadToServer", mIsUploadToServer);
                    }

                    if (key.equals("timeThreshold")) {
                        // Example: "500" stores 500. "0" or "-5" returns false and keeps the old
                        // value. "abc" throws NumberFormatException, which is caught and returns
                        // false.
                        long time = Long.valueOf((String) value);
                        if (time <= 0) {
                            return isSuccess;
                        }
                        mTimeThreshold = time;
                        preferencesUtil.applyPutLong("timeThreshold", mTimeThreshold);
                    }
                    isSuccess = true;
                } catch (Exception e) {
                    Logger.e(TAG, "value cast error " + e.getMessage());
                }
            }
            return isSuccess;

        }
    }

}
