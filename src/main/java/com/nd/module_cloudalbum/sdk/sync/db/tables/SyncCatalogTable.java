/*
 * Names the catalog sync table's columns and builds the SQL that creates it. Its columns are a
 * subset of the album table's, without category, cover type, template, pilot or local path.
 * catalog_id is the first column here and is also a column name in the album table.
 */
package com.nd.module_cloudalbum.sdk.sync.db.tables;

import com.nd.sdp.imapp.fix.Hack;

public class SyncCatalogTable implements SyncBaseTable {
    public static final String TABLE_NAME = "t_sync_catalog";

    public static final String CATALOG_ID = "catalog_id";
    public static final String PRINCIPAL_ID = "principal_id";
    public static final String USER_ID = "user_id";
    public static final String IMAGE = "image";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String SORT = "sort";
    public static final String CREATE_TIME = "create_time";
    public static final String OWNER = "owner";

    /**
     * Every column is nullable and none is a key. Because of IF NOT EXISTS, an existing table
     * keeps its old columns when this string changes.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " ( " + CATALOG_ID + " VARCHAR"
                    + ", " + PRINCIPAL_ID + " VARCHAR"
                    + ", " + USER_ID + " VARCHAR"
                    + ", " + IMAGE + " VARCHAR"
                    + ", " + TITLE + " VARCHAR"
                    + ", " + DESCRIPTION + " VARCHAR"
                    + ", " + SORT + " INTEGER"
                    + ", " + CREATE_TIME + " VARCHAR"
                    + ", " + OWNER + " VARCHAR"
                    + ", " + _UID + " VARCHAR"
                    + ", " + _ENV + " VARCHAR"
                    + ", " + _MODIFY_TIME + " INTEGER )";

    public SyncCatalogTable() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
