/*
 * Owns the SQLite file that holds cloud album sync data. It creates five tables the first time the
 * file is made, and when the file on disk has an older schema version it hands the open database
 * to each registered upgrader. The tables have no keys, so DAOs tell rows apart by matching id
 * columns together with owner, _uid and _env. CloudalbumSyncDBHelper creates the instances and
 * shares one writable connection among callers.
 */
package com.nd.module_cloudalbum.sdk.sync.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.sync.db.tables.SyncPhotoTable;
import com.nd.module_cloudalbum.sdk.sync.db.upgrade.Upgrader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumSyncDB extends SQLiteOpenHelper {

    private static final String LOG_TAG = "CloudalbumSyncDBHelper";

    public static final String DB_NAME = "cloudalbum_sync";

    /**
     * Android calls onUpgrade only when the file on disk has a lower version than this, so
     * upgraders have no effect until this number is raised.
     */
    public static final int DB_VERSION = 1;
    private Context mContext;

    /**
     * Static and shared by every instance; onUpgrade walks it in list order.
     */
    private static List<Upgrader> sUpgraders = new ArrayList<>();


    public CloudalbumSyncDB(Context context) {
        super(context, DB_NAME + ".db", null, DB_VERSION);
        // Keeps the application context, which lives as long as the process, because onUpgrade
        // passes it on to each upgrader.
        mContext = context.getApplicationContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created. The photo table's DDL comes from
        // SyncPhotoTable and the other four are written inline; all five names must match the
        // constants in AbstractSyncDao.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_sync_mark ( id VARCHAR, sync_type VARCHAR, parent_id VARCHAR, parent_type VARCHAR, ver VARCHAR, sync_state INTEGER, owner VARCHAR, _uid VARCHAR, _env VARCHAR, _modify_time INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_sync_catalog ( catalog_id VARCHAR, principal_id VARCHAR, user_id VARCHAR, image VARCHAR, title VARCHAR, description VARCHAR, sort INTEGER, create_time VARCHAR, owner VARCHAR, _uid VARCHAR, _env VARCHAR, _modify_time INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_sync_album ( album_id VARCHAR, principal_id VARCHAR, user_id VARCHAR, image VARCHAR, title VARCHAR, description VARCHAR, category INTEGER, cover_type INTEGER, template_album_id VARCHAR, pilot_album_id VARCHAR, catalog_id VARCHAR, sort INTEGER, create_time VARCHAR, local_path VARCHAR, owner VARCHAR, _uid VARCHAR, _env VARCHAR, _modify_time INTEGER )");
        db.execSQL(SyncPhotoTable.SQL_CREATE_TABLE);
        db.execSQL("CREATE TABLE IF NOT EXISTS t_sync_image ( id VARCHAR, parent_id VARCHAR, parent_type VARCHAR, src VARCHAR, mime VARCHAR, width INTEGER, height INTEGER, size INTEGER, alt VARCHAR, md5 VARCHAR, local_path VARCHAR, thumb_local_path VARCHAR, _uid VARCHAR, _env VARCHAR, _modify_time INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(LOG_TAG, "onUpgrade " + oldVersion + " to " + newVersion);
        if (sUpgraders != null && !sUpgraders.isEmpty()) {
            for (Upgrader upgrader : sUpgraders) {
                // Skips upgraders whose target version the file already has. Going from 1 to 3, an
                // upgrader with toNewVersion 1 is skipped while ones with 2 and 3 run, and each
                // gets the same old and new versions.
                if (upgrader.toNewVersion > oldVersion) {
                    try {
                        upgrader.upgrade(mContext, db, oldVersion, newVersion);
                    } catch (SQLException e) {
                        // A failing upgrader is only logged, so later upgraders still run and
                        // SQLiteOpenHelper still records the new version once this method returns.
                        Log.e(LOG_TAG, "upgrade " + e.getMessage());

                    }
                }
            }
        }
    }

}
