package com.nd.hy.android.cs.wrap.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.hy.android.cs.wrap.base.ContextUtil;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import rx.schedulers.Schedulers;

/**
 * The upload tasks' database ({@link CsDatabase}) for reactive queries: DBFlow makes and upgrades
 * it, and SqlBrite watches it.
 */
public final class CsDatabaseHelper {

    private static BriteDatabase sDatabase;

    private CsDatabaseHelper() {
    }

    public static synchronized void init() {
        if (sDatabase == null) {
            FlowManager.getDatabase(CsDatabase.NAME).getWritableDatabase();
            SQLiteOpenHelper helper = new SQLiteOpenHelper(ContextUtil.getContext(), CsDatabase.NAME + ".db", null,
                    CsDatabase.VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            sDatabase = SqlBrite.create().wrapDatabaseHelper(helper, Schedulers.io());
        }
    }

    public static BriteDatabase getDatabase() {
        return sDatabase;
    }
}
