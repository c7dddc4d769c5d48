/*
 * Names the mark sync table's columns and builds the SQL that creates it. Each row records a sync
 * type, a parent id and type, a version string and an integer sync state. Rows are scoped by owner
 * and by the shared user and environment columns.
 */
package com.nd.module_cloudalbum.sdk.sync.db.tables;

import com.nd.sdp.imapp.fix.Hack;

public class SyncMarkTable implements SyncBaseTable {
    public static final String TABLE_NAME = "t_sync_mark";

    public static final String ID = "id";
    public static final String SYNC_TYPE = "sync_type";
    public static final String PARENT_ID = "parent_id";
    public static final String PARENT_TYPE = "parent_type";
    public static final String VER = "ver";
    public static final String SYNC_STATE = "sync_state";
    public static final String OWNER = "owner";

    /**
     * Unlike the photo table, sync_state has no DEFAULT here, so an insert that omits it stores
     * NULL. ver is VARCHAR, so SQL comparisons on it are text comparisons.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " ( " + ID + " VARCHAR"
                    + ", " + SYNC_TYPE + " VARCHAR"
                    + ", " + PARENT_ID + " VARCHAR"
                    + ", " + PARENT_TYPE + " VARCHAR"
                    + ", " + VER + " VARCHAR"
                    + ", " + SYNC_STATE + " INTEGER"
                    + ", " + OWNER + " VARCHAR"
                    + ", " + _UID + " VARCHAR"
                    + ", " + _ENV + " VARCHAR"
                    + ", " + _MODIFY_TIME + " INTEGER )";

    public SyncMarkTable() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
