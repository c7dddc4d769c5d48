/*
 * Opens the SQLite database at a caller-given path through OrmLite, creates the alarm,
 * recent-no-ask and remind tables, and migrates version 1 to 2 by adding the stick_type column. A
 * single static instance is handed out by getHelper and dropped by releaseHelper or clear, after
 * which the next getHelper builds a new one. Each DAO getter caches its DAO in a field so later
 * calls reuse it, and the service classes fetch their DAOs through these getters.
 */
package com.nd.android.im.remind.sdk.basicService.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.AlarmEntity;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RecentNoAskEntity;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.utils.UserCenterUtils;

import java.sql.SQLException;

public class AlarmDatabaseHelper extends OrmLiteSqliteOpenHelper {
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 2;

    // 数据库操作类对象
    private static AlarmDatabaseHelper sAlarmDatabaseHelper;

    // AlarmEntity 的结构体
    private Dao<AlarmEntity, Long> mAlarmDao = null;

    // AlarmEntity 的结构体
    private RuntimeExceptionDao<AlarmEntity, Long> mAlarmExceptionDao = null;

    // RecentNoAskEntity 的结构体
    private RuntimeExceptionDao<RecentNoAskEntity, Long> mRecentExceptionDao = null;

    // RemindEntity 的结构体
    private RuntimeExceptionDao<RemindEntity, Long> mRemindExceptionDao = null;

    /**
     * 构造函数
     */
    public AlarmDatabaseHelper(Context pContext, String pDbPath) {
        // Java requires the super call first, so null or empty arguments are rejected only after
        // the parent constructor has run.
        super(pContext, pDbPath, null, DATABASE_VERSION);
        if (pContext == null || TextUtils.isEmpty(pDbPath)) {
            throw new IllegalArgumentException("context or dbPath can not be empty");
        }
    }

    /**
     * 当数据库不存在时，系统回调函数创建数据库表
     */
    @Override
    public void onCreate(SQLiteDatabase pDatabase, ConnectionSource pConnectionSource) {
        try {
            // 主线程操作数据库,抛出异常
            UserCenterUtils.checkMainThread();

            // 创建表
            TableUtils.createTable(pConnectionSource, AlarmEntity.class);
            TableUtils.createTable(pConnectionSource, RecentNoAskEntity.class);
            TableUtils.createTable(pConnectionSource, RemindEntity.class);
        } catch (SQLException pE) {
            ThrowableExtension.printStackTrace(pE);
        }
    }

    /**
     * 系统回调函数，数据库升级
     */
    @Override
    public void onUpgrade(SQLiteDatabase pDatabase, ConnectionSource pConnectionSource, int pOldVersion, int pNewVersion) {
        try {
            // Only the exact pair 1 to 2 adds the column; any other pair of versions leaves the
            // schema as it is.
            if (pOldVersion == 1 && pNewVersion == 2) {
                String sql = "alter table remind add stick_type TEXT";
                getRemindDao().executeRawNoArgs(sql);
            }
        } catch (Exception pE) {
            ThrowableExtension.printStackTrace(pE);
        }
    }

    /**
     * 获取AlarmEntity 表的dao操作类
     * @return Dao类
     * @throws SQLException
     */
    public Dao<AlarmEntity, Long> getDao() throws SQLException {
        if (mAlarmDao == null) {
            mAlarmDao = getDao(AlarmEntity.class);
        }
        return mAlarmDao;
    }

    /**
     * 获取AlarmEntity 表的dao类
     * @return Dao类
     */
    public RuntimeExceptionDao<AlarmEntity, Long> getAlarmDao() {
        if (mAlarmExceptionDao == null) {
            mAlarmExceptionDao = getRuntimeExceptionDao(AlarmEntity.class);
        }
        return mAlarmExceptionDao;
    }

    /**
     * 获取RecentNoAskEntity 表的dao类
     * @return Dao类
     */
    public RuntimeExceptionDao<RecentNoAskEntity, Long> getRecentNoAskDao() {
        if (mRecentExceptionDao == null) {
            mRecentExceptionDao = getRuntimeExceptionDao(RecentNoAskEntity.class);
        }
        return mRecentExceptionDao;
    }

    public RuntimeExceptionDao<RemindEntity, Long> getRemindDao() {
        if (mRemindExceptionDao == null) {
            mRemindExceptionDao = getRuntimeExceptionDao(RemindEntity.class);
        }
        return mRemindExceptionDao;
    }

    /**
     * 关闭
     */
    @Override
    public void close() {
        super.close();
        // Only the checked Dao field is reset here; the three RuntimeExceptionDao fields keep
        // their cached instances.
        mAlarmDao = null;
    }

    /**
     * 获取数据库操作类对象
     * @param pContext 上下文对象
     * @return 返回数据库操作类对象
     */
    public static AlarmDatabaseHelper getHelper(Context pContext, String pDbPath) {
        // The context and path are used only when no instance exists yet; later calls return the
        // existing helper whatever path they pass.
        if (sAlarmDatabaseHelper == null) {
            sAlarmDatabaseHelper = new AlarmDatabaseHelper(pContext, pDbPath);
        }
        return sAlarmDatabaseHelper;
    }

    /**
     * 释放数据库链接
     */
    public static void releaseHelper() {
        if (sAlarmDatabaseHelper != null) {
            OpenHelperManager.releaseHelper();
            // Dropping the reference lets the next getHelper call construct a fresh helper.
            sAlarmDatabaseHelper = null;
        }
    }

    public static void clear() {
        // Drops the static reference without going through OpenHelperManager.
        sAlarmDatabaseHelper = null;
    }
}
