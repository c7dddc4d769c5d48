/*
 * Loads debug switches once, when the class is first used, from a JSON file named
 * mix-gateway.config in the app's files directory, and exposes them through static getters. Each
 * recognised key that is present overrides its field, and absent keys keep the defaults of
 * UNDEFINED, null, 0 or false. Values never change after loading, so edits to the file only take
 * effect in a new process. A missing file, malformed JSON or a value of the wrong type is logged
 * and leaves the affected switches at their defaults.
 */
package com.nd.sdp.android.mixgateway.utils;

import android.util.Log;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试开关帮助类
 */
public class DebugUtils {

    /** 开关变量 ENABLE = "enable"***/
    private final static String  ENABLE = "enable";
    /** 开关变量 HOST = "host"***/
    private final static String HOST = "host";
    /** 开关变量 PERIOD = "period"***/
    private final static String PERIOD = "period";
    /** 开关变量 MAX_SIZE = "maxSize"***/
    private final static String MAX_SIZE = "maxSize";
    /** 开关变量 GATEWAY_AWAKE = "gateway-awake"***/
    private final static String GATEWAY_AWAKE = "gateway-awake";
    /** 开关变量 LOGGABLE = "loggable"***/
    private final static String LOGGABLE = "loggable";
    /** 开关变量 STATISTICS= "statistics"***/
    private final static String STATISTICS = "statistics";
    /** 开关变量 BIZ_ERROR_RETRY = "biz-error-retry"***/
    private final static String BIZ_ERROR_RETRY = "biz-error-retry";

    /**
     * 调试开关状态
     */
    public enum Status{
        /** 开启 */
        ENABLED,
        /** 关闭 */
        DISABLED,
        /** 未定义 */
        UNDEFINED
    }

    /**
     * The three states let callers tell an explicit false in the file apart from a missing enable
     * key or an unreadable file, both of which leave UNDEFINED.
     */
    private static Status sEnabled = Status.UNDEFINED;
    private static String sHost;
    private static int sPeriod;
    private static int sMaxSize;
    private static long sGatewayAwake;
    private static boolean sLoggable;
    private static boolean sStatistics;
    private static boolean sBizErrorRetry;
    static {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(AppContextUtils.getContext().getFilesDir() + File.separator + "mix-gateway.config");
            bufferedReader = new BufferedReader(fileReader);
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators, which JSON tolerates because line breaks only
            // appear as whitespace between tokens.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            JSONObject jsonObject = new JSONObject(sb.toString());

            StringBuilder message = new StringBuilder("DebugUtils:");
            String key;
            // The key is assigned inside the condition so the same variable drives both the lookup
            // and the log line.
            if (jsonObject.has(key = ENABLE)) {
                sEnabled = jsonObject.getBoolean(key) ? Status.ENABLED : Status.DISABLED;
                message.append(key).append(": ").append(sEnabled).append("\n");
            }
            if (jsonObject.has(key = HOST)) {
                sHost = jsonObject.getString(key);
                message.append(key).append(": ").append(sHost).append("\n");
            }

            // If a getter throws partway, for example when period holds "abc" and getInt raises
            // JSONException, then enable and host keep the values already set, while period and
            // every later key keep their defaults and the summary below is never logged.
            if (jsonObject.has(key = PERIOD)) {
                sPeriod = jsonObject.getInt(key);
                message.append(key).append(": ").append(sPeriod).append("\n");
            }

            if (jsonObject.has(key = MAX_SIZE)) {
                sMaxSize = jsonObject.getInt(key);
                message.append(key).append(": ").append(sMaxSize).append("\n");
            }

            if (jsonObject.has(key = GATEWAY_AWAKE)) {
                sGatewayAwake = jsonObject.getLong(key);
                message.append(key).append(": ").append(sGatewayAwake).append("\n");
            }

            if (jsonObject.has(key = LOGGABLE)) {
                sLoggable = jsonObject.getBoolean(key);
                message.append(key).append(": ").append(sLoggable).append("\n");
            }

            if (jsonObject.has(key = STATISTICS)) {
                sStatistics = jsonObject.getBoolean(key);
                message.append(key).append(": ").append(sStatistics).append("\n");
            }

            if (jsonObject.has(key = BIZ_ERROR_RETRY)) {
                sBizErrorRetry = jsonObject.getBoolean(key);
                message.append(key).append(": ").append(sBizErrorRetry).append("\n");
            }
            Log.i("MixGateway", message.toString());



        } catch (IOException|JSONException e) {
            // Reached for a missing file, and also for unreadable content, invalid JSON or a value
            // that getInt, getLong or getBoolean cannot convert.
            Log.i("MIX", "Cannot find debug config file, " + e.getMessage());
        } finally {
            // Closing the BufferedReader also closes fileReader, so the second close acts on a
            // reader that is already closed. Both are null-checked because the FileReader
            // constructor can fail before either is assigned.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * status of debug switch
     */
    public static Status isEnabled() {
        // Returns UNDEFINED unless the file contains an enable key.
        return sEnabled;
    }

    /**
     * debug switch host address
     */
    public static String getHost() {
        // Null when the file has no host key.
        return sHost;
    }

    /**
     * debug switch period
     */
    public static int getPeriod() {
        // Zero when period is absent, and the same default applies to getMaxSize.
        return sPeriod;
    }

    /**
     * debug switch max size
     */
    public static int getMaxSize() {
        return sMaxSize;
    }

    /**
     * debug switch gateway awake
     */
    public static long getGatewayAwake() {
        // Read with getLong, so values beyond the int range are kept.
        return sGatewayAwake;
    }
    /**
     * debug switch loggable
     */
    public static boolean isLoggable() {
        return sLoggable;
    }

    /**
     * debug statistics
     */
    public static boolean isStatistics() {
        return sStatistics;
    }

    /**
     * debug if retry on biz error
     */
    public static boolean isBizErrorRetry() {
        return sBizErrorRetry;
    }
}
