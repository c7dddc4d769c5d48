package com.nd.module_collections.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.db.dao.CatalogBadgeDao;
import com.nd.module_collections.ui.utils.CurrentUserUtils2;
import com.nd.smartcan.commons.util.logger.Logger;

import java.sql.SQLException;

/**
 * 数据库Helper
 * <p>
 * 管理数据库创建，初始化与版本升级
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "DBHelper";
    /** 数据库名 */
    private static final String DB_NAME = "collections_dict_catalog";
    /** 数据库版本 */
    private static final int DB_VERSION = 1;

    private static DBHelper sInstance;

    /**
     * Construct
     *
     * @param context 上下文
     */
    public DBHelper(Context context) {
        // The database file name ends with the current user id, so each user gets a separate
        // database, and the singleton must be released when the user changes.
        super(context, DB_NAME + CurrentUserUtils2.getCurrentUserId(), null, DB_VERSION);
        // String.valueOf never returns an empty string, so this check does not catch a missing
        // user: without one the id is 0, and the file name ends in "0".
        if (TextUtils.isEmpty(String.valueOf(CurrentUserUtils2.getCurrentUserId()))) {
            Log.e("Rowan", "DBHelper DBHelper 数据库初始化错误，没有当前用户");
        }
    }

    /**
     * 获取单例
     *
     * @param context 上下文
     * @return DBHelper 单例
     */
    public synchronized static DBHelper getInstance(Context context) {
        // The first caller's context is kept; later contexts are ignored until the instance is
        // released or closed.
        if (sInstance == null) {
            sInstance = new DBHelper(context);
        }
        return sInstance;
    }

    /** 释放单例 */
    public static void releaseInstance() {
        // This closes the helper and drops the reference; the badge DAO singleton is released
        // with it so it cannot keep using a helper that is no longer the current one.
        DBHelper old = sInstance;
        sInstance = null;
        if (old != null) {
            old.close();
        }
        CatalogBadgeDao.releaseInstance();
    }

    @Override
    public void close() {
        super.close();
        // After close, the next getInstance builds a new helper instead of returning a closed one.
        sInstance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A failure here is only logged, so the database is still created at version 1 without
            // the Catalog table.
            TableUtils.createTableIfNotExists(connectionSource, Catalog.class);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * Left empty at version 1; raising DB_VERSION needs migration code here, or existing tables
     * keep their old schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }
}
