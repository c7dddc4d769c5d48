/*
 * Base class for the sync DAOs. It supplies the table names created by CloudalbumSyncDB and static
 * open and close calls that go through the shared reference count in CloudalbumSyncDBHelper.
 */
package com.nd.module_cloudalbum.sdk.sync.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.module_cloudalbum.sdk.sync.db.CloudalbumSyncDBHelper;
import com.nd.sdp.imapp.fix.Hack;

public class AbstractSyncDao {
    /**
     * These must stay equal to the table names in CloudalbumSyncDB.onCreate.
     */
    protected static final String TABLE_SYNC_MARK = "t_sync_mark";
    protected static final String TABLE_SYNC_CATALOG = "t_sync_catalog";
    protected static final String TABLE_SYNC_ALBUM = "t_sync_album";
    protected static final String TABLE_SYNC_PHOTO = "t_sync_photo";
    protected static final String TABLE_SYNC_IMAGE = "t_sync_image";

    public AbstractSyncDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 打开数据库连接
     */
    protected static SQLiteDatabase openSyncDatabase(Context context) {
        // Each call must be paired with one closeSyncDatabase, normally in a finally block, or the
        // shared connection is never closed.
        return CloudalbumSyncDBHelper.getsInstance().openSyncDatabase(context);
    }

    /**
     * 关闭数据库连接
     */
    protected static void closeSyncDatabase() {
        CloudalbumSyncDBHelper.getsInstance().closeSyncDatabase();
    }
}
