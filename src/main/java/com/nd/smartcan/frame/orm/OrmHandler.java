package com.nd.smartcan.frame.orm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the ORM databases: the app's default one and one for each other path.
 */
public final class OrmHandler {

    /** The file name of the default database. */
    public static final String DEFAULT_DB_NAME = "smartcan_orm.db";

    private static final Map<String, OrmDatabaseHelper> sHelpers = new HashMap<>();

    private OrmHandler() {
    }

    /** Opens the default database. */
    public static void initialize(Context context) {
        initialize(context, null);
    }

    /** Opens the database at the path (a file name in the app's database folder, or a full path). */
    public static synchronized void initialize(Context context, String path) {
        String key = key(path);
        if (!sHelpers.containsKey(key) && context != null) {
            sHelpers.put(key, new OrmDatabaseHelper(context.getApplicationContext(), key));
        }
    }

    /** The default database, null before {@link #initialize(Context)}. */
    public static OrmDatabaseHelper getOrmDatabaseHelper() {
        return getOrmDatabaseHelper(null);
    }

    public static synchronized OrmDatabaseHelper getOrmDatabaseHelper(String path) {
        return sHelpers.get(key(path));
    }

    private static String key(String path) {
        return path == null || path.trim().length() == 0 ? DEFAULT_DB_NAME : path.trim();
    }
}
