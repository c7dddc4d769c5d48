package com.nd.android.exception;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Sends the recorded exceptions to the exception collection host (POST {host}/v0.1/exceptions,
 * a JSON array) and removes those the host took.
 */
public final class ExceptionUploader {

    private static final String TAG = "ExceptionUploader";

    private static final int BATCH = 50;

    private ExceptionUploader() {
    }

    public static void startUploadService(Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    static synchronized void upload() {
        String host = ExceptionReporter.getHost();
        if (!ExceptionReporter.isEnabled() || host == null) {
            return;
        }
        Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
        SQLiteDatabase db = DatabaseHelper.instance(context).getWritableDatabase();
        JSONArray records = new JSONArray();
        List<String> ids = new ArrayList<>();
        Cursor c = db.query("table_report_exception", null, null, null, null, null, "_id", String.valueOf(BATCH));
        try {
            while (c.moveToNext()) {
                JSONObject record = new JSONObject();
                for (String column : new String[]{"trace_id", "error_code", "error_stack", "level", "logger", "message"}) {
                    record.put(column, c.getString(c.getColumnIndexOrThrow(column)));
                }
                byte[] extras = c.getBlob(c.getColumnIndexOrThrow("extras"));
                if (extras != null) {
                    record.put("extras", new JSONObject(new String(extras, "UTF-8")));
                }
                record.put("timestamp", c.getLong(c.getColumnIndexOrThrow("timestamp")));
                records.put(record);
                ids.add(c.getString(c.getColumnIndexOrThrow("_id")));
            }
        } catch (Exception e) {
            Logger.w(TAG, "reading the records failed: " + e.getMessage());
            return;
        } finally {
            c.close();
        }
        if (ids.isEmpty()) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    host.replaceAll("/+$", "") + "/v0.1/exceptions").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(records.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status / 100 == 2) {
                for (String id : ids) {
                    db.delete("table_report_exception", "_id = ?", new String[]{id});
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "upload failed, the records stay: " + e.getMessage());
        }
    }
}
