/*
 * Declares the DBFlow database by its name and schema version.
 */
package com.nd.hy.android.elearning.paycomponent.db;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * elPayComponent Database for DBFlow
 */
@Database(name = ElePayDatabase.NAME, version = ElePayDatabase.VERSION)
public class ElePayDatabase {

    public static final String NAME = "elePayDatabase";

    /**
     * DBFlow compares this number to detect schema changes.
     */
    public static final int VERSION = 2;

}
