/*
 * Static logging helpers that prefix each tag with the module name and send messages to the Logger
 * utility. They mirror messages to android.util.Log only while the shared static debug flag is on.
 * Warnings go only to Logger, while debug and error messages also reach logcat when the flag is
 * set. The exception overloads turn a stack trace into text and pass it through the string
 * overload to the private method that writes it. Every message path replaces a null message with a
 * fixed placeholder.
 */
package com.nd.sdp.liveplay.common;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

public class LiveSdkDebugUtils {
    /**
     * Global for the whole process, so setDebug changes it for all callers at once.
     */
    private static boolean isDebug = false;

    private static String MODULE_NAME = "LiveSdk";

    public LiveSdkDebugUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * `@desc 通过Logger打印控制台日志
     * @param className
     * @param info
     */
    public static void logw(String className, String info) {
        Logger.w(getTag(className), info == null ? "info is null" : info);
    }

    /**
     * `@desc 通过Logger打印控制台日志,通过Log打印logcat日志
     * @param className
     * @param info
     */
    public static void logd(String className, String info) {
        Logger.d(getTag(className), info == null ? "info is null" : info);
        if (isDebug) {
            Log.d(getTag(className), info == null ? "info is null" : info);
        }
    }

    /**
     * @desc 打印错误日志信息,通过Logger打印控制台日志,通过Log打印logcat日志
     * @param className
     * @param e
     */
    public static void loges(String className, Exception e) {
        loges(className, "", e);
    }

    /**
     * @desc 打印错误日志信息,通过Logger打印控制台日志,通过Log打印logcat日志
     * @param className
     * @param method
     * @param e
     */
    public static void loges(String className, String method, Exception e) {
        if (e != null) {
            // The exception's message is not added. The text holds one line per non-null stack
            // frame, each ended by a newline.
            StringBuffer sb = new StringBuffer();
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            // A null exception or an empty stack trace logs nothing at all.
            if (stackTraceElements != null && stackTraceElements.length != 0) {
                for (StackTraceElement tem : stackTraceElements) {
                    if (tem != null) {
                        sb.append(tem.toString()).append("\n");
                    }
                }
                loges(className, method + " : " + sb.toString());
            }
        }
    }

    /**
     * `@desc 打印错误日志信息,通过Logger打印控制台日志,通过Log打印logcat日志
     * @param className
     * @param info
     */
    public static void loges(String className, String info) {
        // Passes save as true, so every public error call writes to Logger.
        loges(className, info, true);
    }

    /**
     * `@desc 打印错误日志信息,通过Logger打印控制台日志,通过Log打印logcat日志
     * @param className
     * @param info
     * @param save
     */
    private static void loges(String className, String info, boolean save) {
        if (save) {
            Logger.e(getTag(className), info == null ? "info is null" : info);
        }
        if (isDebug) {
            Log.e(getTag(className), info == null ? "info is null" : info);
        }
    }

    /**
     * `@desc 格式化tag
     * @param className
     * @return 返回格式化之后的tag
     */
    public static String getTag(String className) {
        // Example: className "Player" gives "LiveSdk | Player", and a null className gives just
        // "LiveSdk".
        return className != null ? MODULE_NAME + " | " + className : MODULE_NAME;
    }

    /**
     * Instance method that reads the static flag, so every instance reports the same value.
     */
    public boolean isDebug() {
        return isDebug;
    }

    /**
     * 设置debug模式，debug模式下 加入debug日志
     *
     * @param debug
     */
    public static void setDebug(boolean debug) {
        LiveSdkDebugUtils.isDebug = debug;
    }
}
