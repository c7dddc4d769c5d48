/*
 * Records whether the app crashed, and the current user id, in the "exception" SharedPreferences
 * so the next launch can tell the previous run ended in a crash. setup creates one instance whose
 * constructor reads the previous run's flag and uid, then installs itself as the default handler
 * while keeping the previous one. On an uncaught exception it writes the flag as true and passes
 * the exception on to the previous handler; unInstall writes false and restores that handler.
 * setUid must be called before a crash for that uid to be saved.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

/**
 * <pre>
 *  <b>Destription:</b>
 *      自定义异常捕获
 *      setup()之后添加到异常捕获器中，在异常捕获中记录崩溃标记，再交给原有的异常捕获器处理
 *
 *  <b>Help:</b>
 *      CustomUncaughtExceptionHandler.setup(context) 设置逻辑
 *      CustomUncaughtExceptionHandler.unInstall() 在退出或者销毁时调用
 *      CustomUncaughtExceptionHandler.setUid(id) 在用户登录成功后，赋值用户id
 *      CustomUncaughtExceptionHandler.isLastStartupCrashed() 是否证明上次异常退出（程序闪退）
 *      CustomUncaughtExceptionHandler.getCrashUid() 获取最后正常登陆的用户id
 * </pre>
 */

public class CustomUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    
    private static final String TAG = "CustomUncaughtException";
    
    static final String PREF_NAME = "exception";
    
    static final String KEY_HAS_CRASH = "crashed";
    
    static final String KEY_UID = "uid";
    
    Thread.UncaughtExceptionHandler mDefaultHandler;
    
    SharedPreferences mPref;
    
    /**
     * Read once at construction, so it keeps reporting the previous run's state even after this
     * run writes a new flag.
     */
    private boolean mIsLastStartupCrashedCache = false;
    
    /**
     * Starts as the last saved uid, is replaced by setUid, and is written with every flag update.
     */
    private Long mUid = 0L;
    
    private Context mContext;
    
    private static volatile CustomUncaughtExceptionHandler sInstance = null;
    
    CustomUncaughtExceptionHandler(final Context context) {
        mContext = context;
        // The previous default handler is captured before being replaced, so crashes still reach
        // it and unInstall can put it back.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mPref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mIsLastStartupCrashedCache = mPref.getBoolean(KEY_HAS_CRASH, false);
        mUid = mPref.getLong(KEY_UID, 0L);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * 设置异常捕获
     */
    public static void setup(final Context context) {
        Log.i(TAG, "setup: ...");
        if (null == sInstance) {
            synchronized (CustomUncaughtExceptionHandler.class) {
                if (null == sInstance) {
                    Log.i(TAG, "setup: new instance");
                    sInstance = new CustomUncaughtExceptionHandler(context);
                } else {
                    Log.i(TAG, "setup: instance exists.Do nothing");
                }
            }
        }
    }
    
    synchronized void setCrashFlag(boolean isHasCrash) {
        Log.i(TAG, "setCrashFlag: flag:" + isHasCrash);
        // commit() writes synchronously, so the flag is stored before the previous handler, which
        // may end the process, runs.
        mPref.edit().putBoolean(KEY_HAS_CRASH, isHasCrash).putLong(KEY_UID, mUid).commit();
    }
    
    public synchronized static void setUid(Long uid) {
        if (null != sInstance) {
            sInstance.mUid = uid;
        }
    }
    
    public static boolean isLastStartupCrashed() {
        if (null == sInstance) {
            return false;
        } else {
            return sInstance.mIsLastStartupCrashedCache;
        }
    }
    
    /**
     * 获取最后正常登陆用户id
     */
    public static Long getCrashUid() {
        if (null == sInstance) {
            return 0L;
        } else {
            return sInstance.mUid;
        }
    }
    
    /**
     * 反安装自定义处理，恢复自带异常捕获
     */
    public static void unInstall() {
        Log.i(TAG, "unInstall: ...");
        if (null == sInstance) {
            Log.i(TAG, "unInstall: no instance. Do nothing");
            return;
        }
        // A normal shutdown clears the flag, so only a run that ends in an uncaught exception
        // leaves it true.
        sInstance.setCrashFlag(false);
        Thread.setDefaultUncaughtExceptionHandler(sInstance.mDefaultHandler);
        sInstance.mDefaultHandler = null;
        // From here the static getters return false and 0 until setup runs again.
        sInstance = null;
        Log.i(TAG, "unInstall: ... ok");
    }
    
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.i(TAG, "uncaughtException catched ...");
        setCrashFlag(true);
        mDefaultHandler.uncaughtException(t, e);
    }
    
}
