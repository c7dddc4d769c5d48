package com.nd.smartcan.frame.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.sql.SQLException;

/**
 * One ORM database (ORMLite). Each entity class is registered when first used: its table is
 * made if missing.
 */
public class OrmDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "OrmDatabaseHelper";
    private static final int VERSION = 1;

    public OrmDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // tables are made as their classes are registered
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // one version so far
    }

    /** The DAO of the entity class; its table is made first if missing. */
    public <T, ID> RuntimeExceptionDao<T, ID> registerOrmClass(Class<T> entityClass) {
        try {
            TableUtils.createTableIfNotExists(getConnectionSource(), entityClass);
        } catch (SQLException e) {
            Logger.e(TAG, "create table of " + entityClass.getName() + ": " + e.getMessage());
        }
        return getRuntimeExceptionDao(entityClass);
    }
}
