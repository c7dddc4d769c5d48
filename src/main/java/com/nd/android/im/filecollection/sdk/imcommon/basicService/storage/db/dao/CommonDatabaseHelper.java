/*
 * Opens the SQLite database at a caller-given path through ORMLite, creates the tables for the
 * three entity classes on first open, and adds three columns to upload_info when moving from
 * schema version 1 to 2. Callers get one shared instance from getHelper and then fetch lazily
 * cached DAOs from it. releaseHelper closes that instance and drops its cached DAOs so the next
 * getHelper opens a new one, while clear only forgets the instance.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.CommonDbEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.TenantInfoEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.UploadEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.sql.SQLException;

public class CommonDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Schema version given to the open helper; a stored database with a lower version goes through
     * onUpgrade, which only handles the step from 1 to 2, so raising this needs a matching branch
     * there.
     */
    private final static int DATABASE_VERSION = 2;
    private RuntimeExceptionDao<CommonDbEntity, Long> mEntityExceptionDao = null;
    private RuntimeExceptionDao<TenantInfoEntity, Long> mTenantExceptionDao = null;
    private RuntimeExceptionDao<UploadEntity, Long> mTransmitExceptionDao = null;
    private static CommonDatabaseHelper sDatabaseHelper = null;

    public CommonDatabaseHelper(Context pContext, String pDbPath) {
        // Java requires the super call first, so the path reaches the base class before it is
        // checked. The null argument is the cursor factory, so the default one is used.
        super(pContext, pDbPath, null, DATABASE_VERSION);

        // A null context or a null or empty path fails here with IllegalArgumentException.
        if ((pContext == null) || (TextUtils.isEmpty(pDbPath))) {
            throw new IllegalArgumentException("context or dbPath can not be empty");
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Runs when the database file has no schema yet; an SQLException is only printed, and the
        // tables after the failing one are not created.
        try {
            TableUtils.createTable(connectionSource, CommonDbEntity.class);
            TableUtils.createTable(connectionSource, TenantInfoEntity.class);
            TableUtils.createTable(connectionSource, UploadEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Any other pair of versions, for example a jump from 1 to 3, matches nothing and
            // leaves the schema as it is.
            if ((oldVersion == 1) && (newVersion == 2)) {
                // SQLite adds only one column per ALTER TABLE statement
                String[] sqls = {
                        "alter table upload_info add service_name TEXT",
                        "alter table upload_info add local_path TEXT",
                        "alter table upload_info add cs_store_path TEXT"
                };
                for (String sql : sqls) {
                    // Uses the checked Dao for UploadEntity rather than the cached runtime DAO; an
                    // exception on one statement jumps to the catch below, so the statements after
                    // it in the array are not run.
                    getDao(UploadEntity.class).executeRawNoArgs(sql);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built on first use and then reused until close; the RuntimeExceptionDao turns SQLException
     * into unchecked exceptions. The other two getters follow the same pattern.
     */
    public RuntimeExceptionDao<CommonDbEntity, Long> getEntityExDao() {
        if (mEntityExceptionDao == null) {
            mEntityExceptionDao = getRuntimeExceptionDao(CommonDbEntity.class);
        }
        return mEntityExceptionDao;
    }

    public RuntimeExceptionDao<TenantInfoEntity, Long> getTenantExDao() {
        if (mTenantExceptionDao == null) {
            mTenantExceptionDao = getRuntimeExceptionDao(TenantInfoEntity.class);
        }
        return mTenantExceptionDao;
    }

    public RuntimeExceptionDao<UploadEntity, Long> getTransmitExDao() {
        if (mTransmitExceptionDao == null) {
            mTransmitExceptionDao = getRuntimeExceptionDao(UploadEntity.class);
        }
        return mTransmitExceptionDao;
    }

    @Override
    public void close() {
        // Clearing the cached DAOs after closing makes the next getter call ask the helper for new
        // ones instead of returning DAOs made before the close.
        super.close();
        mEntityExceptionDao = null;
        mTenantExceptionDao = null;
        mTransmitExceptionDao = null;
    }

    /**
     * The arguments only matter when no helper exists yet; later calls return the existing helper
     * even when given another path.
     */
    public static CommonDatabaseHelper getHelper(Context pContext, String pDbPath) {
        if (sDatabaseHelper == null) {
            sDatabaseHelper = new CommonDatabaseHelper(pContext, pDbPath);
        }
        return sDatabaseHelper;
    }

    /**
     * Closes the shared instance and then forgets it, so the next getHelper builds a new one.
     */
    public static void releaseHelper() {
        if (sDatabaseHelper != null) {
            sDatabaseHelper.close();
            sDatabaseHelper = null;
        }
    }

    public static void clear() {
        // Drops the shared reference without calling close, unlike releaseHelper, so the old
        // helper's connection is not closed here.
        sDatabaseHelper = null;
    }
}
