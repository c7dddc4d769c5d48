package com.nd.smartcan.appfactory.Config.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * Keeps the h5 components' hosts in the app factory's database, so that local:// pages find their
 * host later.
 */
public final class AnnounceJsonBeanOrmDao {

    private static final String TAG = "AnnounceJsonBeanOrmDao";

    private static final String TABLE = "announce";

    private static Helper sHelper;

    private AnnounceJsonBeanOrmDao() {
    }

    private static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            Context context = AppFactory.instance().getApplicationContext();
            if (context == null) {
                return null;
            }
            sHelper = new Helper(context);
        }
        return sHelper.getWritableDatabase();
    }

    public static synchronized void InsertOrUpdate(List<AnnounceJsonBean> beans) {
        SQLiteDatabase db = db();
        if (db == null || beans == null) {
            Logger.w(TAG, "InsertOrUpdate: no database or no data");
            return;
        }
        db.beginTransaction();
        try {
            for (AnnounceJsonBean bean : beans) {
                ContentValues values = new ContentValues();
                values.put("namespace", bean.getNamespace());
                values.put("name", bean.getName());
                values.put("host", bean.getHost());
                values.put("version", bean.getVersion());
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized AnnounceJsonBean getAnnounceJsonBean(String namespace, String name) {
        SQLiteDatabase db = db();
        if (db == null || namespace == null || name == null) {
            return null;
        }
        Cursor cursor = db.query(TABLE, new String[]{"host", "version"}, "namespace = ? AND name = ?",
                new String[]{namespace, name}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return new AnnounceJsonBean(namespace, name, cursor.getString(0), cursor.getString(1));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "appfactory_announce.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (namespace TEXT NOT NULL, name TEXT NOT NULL, host TEXT,"
                    + " version TEXT, PRIMARY KEY (namespace, name))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
