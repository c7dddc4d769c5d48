package com.nd.smartcan.appfactory.script.hotfix.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The database of the light components: those in use, those downloaded and waiting, and the
 * fingerprints of their files.
 */
final class LightDbHelper extends SQLiteOpenHelper {

    static final String COMPONENT = "light_component";
    static final String UPDATING = "light_updating_component";
    static final String VERIFICATION = "light_verification";

    private static LightDbHelper sInstance;

    private LightDbHelper(Context context) {
        super(context, "appfactory_light.db", null, 1);
    }

    static synchronized SQLiteDatabase db() {
        if (sInstance == null) {
            Context context = AppFactory.instance().getApplicationContext();
            if (context == null) {
                throw new IllegalStateException("app factory has no context");
            }
            sInstance = new LightDbHelper(context);
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + COMPONENT + " (component_id TEXT NOT NULL, type INTEGER NOT NULL,"
                + " create_time INTEGER, location TEXT, host TEXT, PRIMARY KEY (component_id, type))");
        db.execSQL("CREATE TABLE " + UPDATING + " (component_id TEXT NOT NULL, type INTEGER NOT NULL,"
                + " create_time INTEGER, host TEXT, file_md5 TEXT, PRIMARY KEY (component_id, type))");
        db.execSQL("CREATE TABLE " + VERIFICATION + " (file_name TEXT PRIMARY KEY, component_id TEXT,"
                + " type INTEGER, md5 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
