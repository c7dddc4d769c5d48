package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The performance events in the app factory's database.
 */
public class ApfEventBeanOrmDao {

    private static final String TABLE = "apf_event";

    private static Helper sHelper;

    private static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            Context context = AppFactory.instance().getApplicationContext();
            if (context == null) {
                throw new IllegalStateException("app factory has no context");
            }
            sHelper = new Helper(context);
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * Saves the events, in one transaction when inTransaction is true.
     */
    public void insert(List<ApfEventBean> beans, boolean inTransaction) {
        SQLiteDatabase db = db();
        if (inTransaction) {
            db.beginTransaction();
        }
        try {
            for (ApfEventBean bean : beans) {
                ContentValues v = new ContentValues();
                v.put("event_name", bean.getEventName());
                v.put("trace_name", bean.getTraceName());
                v.put("type", bean.getType());
                v.put("extend_info", bean.getExtendInfo());
                v.put("current_time_millis", bean.getCurrentTimeMillis());
                v.put("ua", bean.getUa());
                v.put("version_name", bean.getVersionName());
                v.put("process", bean.getProcess());
                v.put("upload_time", bean.getUploadTime());
                bean.setId(db.insert(TABLE, null, v));
            }
            if (inTransaction) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (inTransaction) {
                db.endTransaction();
            }
        }
    }

    /**
     * The events of one start (ua) and trace, oldest first.
     */
    public List<ApfEventBean> queryByUa(String ua, String traceName) {
        return query("ua = ? AND trace_name = ?", new String[]{ua, traceName}, null);
    }

    /**
     * The distinct starts (ua), newest first.
     */
    public List<String> queryUas() {
        List<String> result = new ArrayList<>();
        Cursor c = db().query(true, TABLE, new String[]{"ua"}, null, null, "ua", null, "MAX(_id) DESC", null);
        try {
            while (c.moveToNext()) {
                result.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return result;
    }

    public int deleteByUa(String ua) {
        return db().delete(TABLE, "ua = ?", new String[]{ua});
    }

    public int deleteOtherVersions(String versionName) {
        return db().delete(TABLE, "version_name IS NULL OR version_name <> ?", new String[]{versionName});
    }

    public int deleteAll() {
        return db().delete(TABLE, null, null);
    }

    private List<ApfEventBean> query(String where, String[] args, String limit) {
        List<ApfEventBean> result = new ArrayList<>();
        Cursor c = db().query(TABLE, null, where, args, null, null, "_id ASC", limit);
        try {
            while (c.moveToNext()) {
                ApfEventBean b = new ApfEventBean();
                b.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
                b.setEventName(c.getString(c.getColumnIndexOrThrow("event_name")));
                b.setTraceName(c.getString(c.getColumnIndexOrThrow("trace_name")));
                b.setType(c.getString(c.getColumnIndexOrThrow("type")));
                b.setExtendInfo(c.getString(c.getColumnIndexOrThrow("extend_info")));
                b.setCurrentTimeMillis(c.getLong(c.getColumnIndexOrThrow("current_time_millis")));
                b.setUa(c.getString(c.getColumnIndexOrThrow("ua")));
                b.setVersionName(c.getString(c.getColumnIndexOrThrow("version_name")));
                b.setProcess(c.getString(c.getColumnIndexOrThrow("process")));
                b.setUploadTime(c.getString(c.getColumnIndexOrThrow("upload_time")));
                result.add(b);
            }
        } finally {
            c.close();
        }
        return result;
    }

    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "appfactory_performance.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_name TEXT,"
                    + " trace_name TEXT, type TEXT, extend_info TEXT, current_time_millis INTEGER, ua TEXT,"
                    + " version_name TEXT, process TEXT, upload_time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
