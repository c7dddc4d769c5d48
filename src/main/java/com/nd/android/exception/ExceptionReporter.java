package com.nd.android.exception;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONObject;

/**
 * Records business exceptions in the report database while reporting is enabled; the uploader
 * sends them to the exception collection host later.
 */
public final class ExceptionReporter {

    private static final String TAG = "ExceptionReporter";

    private static volatile boolean sEnabled = false;

    private static volatile String sHost;

    private ExceptionReporter() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setHost(String host) {
        sHost = host;
    }

    public static String getHost() {
        return sHost;
    }

    /**
     * @return true when the exception was recorded
     */
    public static boolean reportException(BusinessException exception) {
        if (!sEnabled || exception == null) {
            return false;
        }
        try {
            Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
            SQLiteDatabase db = DatabaseHelper.instance(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("trace_id", exception.getTraceId());
            values.put("error_code", exception.getErrorCode());
            values.put("error_stack", exception.getErrorStack());
            if (exception.getExtras() != null) {
                values.put("extras", new JSONObject(exception.getExtras()).toString().getBytes("UTF-8"));
            }
            values.put("level", exception.getLevel());
            values.put("logger", exception.getLogger());
            values.put("message", exception.getMessage());
            values.put("timestamp", System.currentTimeMillis());
            return db.insert("table_report_exception", null, values) != -1;
        } catch (Exception e) {
            Logger.w(TAG, "reportException failed: " + e.getMessage());
            return false;
        }
    }
}
