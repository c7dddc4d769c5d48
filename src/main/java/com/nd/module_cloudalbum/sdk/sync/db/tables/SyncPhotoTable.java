/*
 * Names the photo sync table's columns and builds the SQL that creates it. Each row holds photo
 * fields plus an album_id column and sync bookkeeping in ver and sync_state. The shared user,
 * environment and modify-time columns come last.
 */
package com.nd.module_cloudalbum.sdk.sync.db.tables;

import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.sdp.imapp.fix.Hack;

public class SyncPhotoTable implements SyncBaseTable {
    public static final String TABLE_NAME = "t_sync_photo";

    public static final String PHOTO_ID = "photo_id";
    public static final String PRINCIPAL_ID = "principal_id";
    public static final String USER_ID = "user_id";
    public static final String ALBUM_ID = "album_id";
    public static final String IMAGE = "image";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String CREATE_TIME = "create_time";

    public static final String VER = "ver";
    public static final String SYNC_STATE = "sync_state";


    public static final String OWNER = "owner";
    /**
     * The DEFAULT is taken from SyncState.DIRTY when this class initializes and written into the
     * SQL text, so rows inserted without a state start with that value. Tables that already exist
     * keep whatever default they were created with.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " ( " + PHOTO_ID + " VARCHAR"
                    + ", " + PRINCIPAL_ID + " VARCHAR"
                    + ", " + USER_ID + " VARCHAR"
                    + ", " + ALBUM_ID + " VARCHAR"
                    + ", " + IMAGE + " VARCHAR"
                    + ", " + TITLE + " VARCHAR"
                    + ", " + DESCRIPTION + " VARCHAR"
                    + ", " + CREATE_TIME + " VARCHAR"
                    + ", " + VER + " VARCHAR"
                    + ", " + SYNC_STATE + " INTEGER DEFAULT " + SyncState.DIRTY.getValue()
                    + ", " + OWNER + " VARCHAR"
                    + ", " + _UID + " VARCHAR"
                    + ", " + _ENV + " VARCHAR"
                    + ", " + _MODIFY_TIME + " INTEGER )";

    public SyncPhotoTable() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
