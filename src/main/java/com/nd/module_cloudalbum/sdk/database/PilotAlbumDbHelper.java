/*
 * Opens a version-1 SQLite database holding the pilot album and pilot banner tables, and creates
 * both in onCreate from the SQL that each table class builds. hasRequiredTables runs each table's
 * sqlite_master count query and sums the results, so a caller can confirm the schema exists before
 * use. Table names embed the current user id, so tables made under one user do not satisfy the
 * check for another.
 */
package com.nd.module_cloudalbum.sdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.table.PilotAlbumExtTable;
import com.nd.module_cloudalbum.sdk.table.PilotBannerTable;

public class PilotAlbumDbHelper extends SQLiteOpenHelper {

    private static final int DB_VER = 1;
    private static final String DB_NAME = "db_pilotalbum.db";
    private static final String TAG = "PilotAlbumDBHelper";

    public PilotAlbumDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VER);
    }

    // true only when both the album-ext table and the banner table exist
    public boolean hasRequiredTables(final SQLiteDatabase db) {
        boolean rst = false;
        if (db != null && db.isOpen()) {
            Cursor cursor = null;
            int num = 0;
            try {
                // A SQLException is only logged and leaves num unchanged, so a failed query counts
                // as a missing table.
                cursor = db.rawQuery(new PilotAlbumExtTable().countSql, null);
                if (cursor.moveToNext()) {
                    num += cursor.getInt(0);
                }
            } catch (SQLException e) {
                Log.e(TAG, "isTableExist error --> ", e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            try {
                cursor = db.rawQuery(new PilotBannerTable().countSql, null);
                if (cursor.moveToNext()) {
                    num += cursor.getInt(0);
                }
            } catch (SQLException e) {
                Log.e(TAG, "isTableExist error --> ", e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            // Each count is 0 or 1, so only 2 means both exist; e.g. banner table alone gives 1
            // and false.
            rst = (num >= 2);
        }
        return rst;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CREATE TABLE IF NOT EXISTS makes repeating this harmless.
        db.execSQL(new PilotAlbumExtTable().createSql);
        db.execSQL(new PilotBannerTable().createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With DB_VER fixed at 1 nothing is migrated; this only logs.
        Log.i(TAG, "Database::db_pilotalbum upgraded from version " + oldVersion + " to version " + newVersion);
    }

}
