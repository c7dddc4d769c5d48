/*
 * Keeps one shared SQLite helper for the local exception store, a single table of report fields
 * plus a timestamp. instance lazily builds it under the class lock; the constructor opens the
 * database at once, which runs onCreate on first use, and enables write-ahead logging so reads can
 * run beside a write. getCount reads the row count, and onDestroy closes the helper and clears the
 * shared field so the next instance call builds a new one.
 */
package com.nd.android.exception;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * db 信息投递服务，记录异常的堆栈信息，方便后续上报。默认开启允许多写多读的模式。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final static String DATABASE_NAME = "db_report_exception";
    private final static int DATABASE_VERSION = 1;

    private static final String TAG = "DatabaseHelper";

    private static volatile DatabaseHelper databaseHelper;

    public static synchronized DatabaseHelper instance(Context context) {
        if (null == databaseHelper) {
            databaseHelper = new DatabaseHelper(context);
        }
        return databaseHelper;
    }

    public void onDestroy() {
        //　这里可能有线程安全问题
        databaseHelper.close();
        databaseHelper = null;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        try {
            // Open failures are logged and swallowed, so a helper is still returned; later
            // getReadableDatabase calls try the open again.
            SQLiteDatabase db = getWritableDatabase();
            if (null != db) {
                db.enableWriteAheadLogging();
            }
        } catch (SQLiteException e) {
            Logger.e(TAG, "connot open a writableDatabase " + e.getMessage());
        } catch (IllegalStateException e) {
            Logger.e(TAG, "the database is not open " + e.getMessage());
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * level, logger and message are NOT NULL, so inserts must supply them; _id autoincrements, and
     * IF NOT EXISTS makes running this against an existing table a no-op.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS table_report_exception ( _id integer primary key autoincrement, trace_id text, error_code text, error_stack text, extras blob, level text not null, logger text not null, message text not null, timestamp integer);";

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(DATABASE_CREATE);
        } catch (SQLException e) {
            e.printStackTrace();
            // Rethrowing makes the open fail instead of leaving a database without the table.
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With DATABASE_VERSION at 1 this is not reached; raising the version would leave the
        // existing schema untouched.
        return;
    }

    public long getCount() {
        long count = 0L;
        Cursor cursor = null;
        // The open sits outside the try, so open errors reach the caller; a full disk during the
        // query leaves cursor null and the result 0, as does a cursor with no first row.
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            cursor = db.rawQuery("select count(*) from table_report_exception", null);
        } catch (SQLiteFullException e) {
            Logger.w(TAG, "设备剩余存储空间不足，无法存储异常信息，建议清理。catch SQLiteFullException : " + e.getMessage());
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getLong(0);
                    Log.i(TAG, "count = " + count);
                }
            } catch (Exception e) {
                Log.w(TAG, e.getMessage());
            } finally {
                cursor.close();
            }
        }
        return count;
    }
}
