package com.nd.android.coresdk.common.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKConst;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.orm.frame.DbUtils;

import java.util.List;

/**
 * The IM SDK's databases and the helpers its upgrades use: the current account's message
 * database (named after the uid), the database shared by all accounts, and the account's message
 * search index.
 */
public final class IMDbUtils {
    private static final String TAG = "IMDbUtils";
    private static final String COMMON_DB_NAME = "im_common";
    private static final String INDEX_DB_SUFFIX = "_index";
    private static final String MESSAGE_TABLE = "messages";

    private IMDbUtils() {
    }

    /** The current account's database (conversations, messages, pictures, ...). */
    public static DbUtils createDefaultIM() {
        DbUtils db = DbUtils.create(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getDefaultDbName(),
                IMSDKConst.DB_VERSION, Instance.get(IMDbUpgradeListener.class));
        db.configAllowTransaction(true);
        return db;
    }

    /** The database kept across accounts (agent users, entity groups). */
    public static DbUtils createDefaultCommon() {
        DbUtils db = DbUtils.create(IMSDKGlobalVariable.getContext(), COMMON_DB_NAME,
                IMSDKConst.COMMON_DB_VERSION, new IMCommonDbUpgradeListener());
        db.configAllowTransaction(true);
        return db;
    }

    /** The current account's full-text index of its messages. */
    public static DbUtils createMessageIndex() {
        return DbUtils.create(IMSDKGlobalVariable.getContext(),
                IMSDKGlobalVariable.getDefaultDbName() + INDEX_DB_SUFFIX, 1, null);
    }

    public static boolean isTableExist(SQLiteDatabase db, String tableName) {
        if (db == null || TextUtils.isEmpty(tableName)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type IN ('table', 'view') AND name = ?",
                    new String[]{tableName});
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } catch (RuntimeException e) {
            Log.w(TAG, "isTableExist " + tableName + ": " + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isExistColumn(SQLiteDatabase db, String tableName, String columnName) {
        if (!isTableExist(db, tableName)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
            return cursor.getColumnIndex(columnName) >= 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Adds a column to a table (nothing where it is there already). */
    public static void alertColumn(SQLiteDatabase db, String tableName, String columnName, String columnType) {
        alertColumn(db, tableName, columnName, columnType, null);
    }

    /** Adds a column with a default value to a table (nothing where it is there already). */
    public static void alertColumn(SQLiteDatabase db, String tableName, String columnName, String columnType,
                                   String defaultValue) {
        if (db == null || isExistColumn(db, tableName, columnName)) {
            return;
        }
        String sql = "ALTER TABLE \"" + tableName + "\" ADD COLUMN \"" + columnName + "\" " + columnType
                + (defaultValue == null ? "" : IMDbConst.DEFAULT + defaultValue);
        try {
            db.execSQL(sql);
        } catch (RuntimeException e) {
            Log.w(TAG, "alertColumn " + sql + ": " + e.getMessage());
        }
    }

    /** Adds the columns, each of its type, to the message table where that table is there. */
    public static void doAlertColumns(DbUtils db, List<String> columnNames, List<String> columnTypes) {
        if (db == null || columnNames == null || columnTypes == null) {
            return;
        }
        SQLiteDatabase database = db.getDatabase();
        if (!isTableExist(database, MESSAGE_TABLE)) {
            return;
        }
        for (int i = 0; i < columnNames.size() && i < columnTypes.size(); i++) {
            alertColumn(database, MESSAGE_TABLE, columnNames.get(i), columnTypes.get(i));
        }
    }

    /** Copies one column's values into another column of the same rows. */
    public static void copyColumnValue(SQLiteDatabase db, String tableName, String fromColumn, String toColumn) {
        try {
            db.execSQL("UPDATE \"" + tableName + "\" SET \"" + toColumn + "\" = \"" + fromColumn + '"');
        } catch (RuntimeException e) {
            Log.w(TAG, "copyColumnValue " + tableName + ": " + e.getMessage());
        }
    }

    public static String getStringFromCursor(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static long getLongFromCursor(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    public static int getIntFromCursor(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }
}
