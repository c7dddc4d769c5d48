package com.nd.smartcan.commons.util.database;

import android.database.sqlite.SQLiteStatement;

/**
 * An {@link ISQLiteDb} that also compiles statements for repeated use.
 */
public interface ExtendSQLiteDb extends ISQLiteDb {

    SQLiteStatement compileStatement(String sql);
}
