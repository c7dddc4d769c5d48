/*
 * Names the columns of the album sync table and builds the SQL that creates it, so other code can
 * read and write rows with these constants instead of literal column names. The schema has no
 * primary key or unique constraint, so two rows with the same album_id are allowed. The shared
 * _uid, _env and _modify_time columns from SyncBaseTable come after the table's own columns.
 */
package com.nd.module_cloudalbum.sdk.sync.db.tables;

import com.nd.sdp.imapp.fix.Hack;

public class SyncAlbumTable implements SyncBaseTable {
    public static final String TABLE_NAME = "t_sync_album";

    public static final String ALBUM_ID = "album_id";
    public static final String PRINCIPAL_ID = "principal_id";
    public static final String USER_ID = "user_id";
    public static final String IMAGE = "image";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String CATEGORY = "category";
    public static final String COVER_TYPE = "cover_type";
    public static final String LOCAL_PATH = "local_path";
    public static final String TEMPLATE_ALBUM_ID = "template_album_id";
    public static final String PILOT_ALBUM_ID = "pilot_album_id";
    public static final String CATALOG_ID = "catalog_id";
    public static final String SORT = "sort";
    public static final String CREATE_TIME = "create_time";
    public static final String OWNER = "owner";

    /**
     * IF NOT EXISTS makes this a no-op on a database that already has the table, so editing the
     * columns here changes only freshly created databases. Columns are not in the same order as
     * the constants: local_path sits after create_time, near the end.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " ( " + ALBUM_ID + " VARCHAR"
                    + ", " + PRINCIPAL_ID + " VARCHAR"
                    + ", " + USER_ID + " VARCHAR"
                    + ", " + IMAGE + " VARCHAR"
                    + ", " + TITLE + " VARCHAR"
                    + ", " + DESCRIPTION + " VARCHAR"
                    + ", " + CATEGORY + " INTEGER"
                    + ", " + COVER_TYPE + " INTEGER"
                    + ", " + TEMPLATE_ALBUM_ID + " VARCHAR"
                    + ", " + PILOT_ALBUM_ID + " VARCHAR"
                    + ", " + CATALOG_ID + " VARCHAR"
                    + ", " + SORT + " INTEGER"
                    + ", " + CREATE_TIME + " VARCHAR"
                    + ", " + LOCAL_PATH + " VARCHAR"
                    + ", " + OWNER + " VARCHAR"
                    + ", " + _UID + " VARCHAR"
                    + ", " + _ENV + " VARCHAR"
                    + ", " + _MODIFY_TIME + " INTEGER )";

    public SyncAlbumTable() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
