/*
 * Names the image sync table's columns and builds the SQL that creates it. Each row holds image
 * metadata (source, MIME type, dimensions, size, alt text, MD5) plus local file and thumbnail
 * paths. parent_id and parent_type are plain columns, so the schema allows rows under several
 * parent kinds, told apart only by parent_type. There is no owner column, unlike the album,
 * catalog, mark and photo tables.
 */
package com.nd.module_cloudalbum.sdk.sync.db.tables;

import com.nd.sdp.imapp.fix.Hack;

public class SyncImageTable implements SyncBaseTable {
    public static final String TABLE_NAME = "t_sync_image";

    public static final String ID = "id";
    public static final String PARENT_ID = "parent_id";
    public static final String PARENT_TYPE = "parent_type";
    public static final String SRC = "src";
    public static final String MIME = "mime";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String SIZE = "size";
    public static final String ALT = "alt";
    public static final String MD5 = "md5";
    public static final String LOCAL_PATH = "local_path";
    public static final String THUMB_LOCAL_PATH = "thumb_local_path";

    /**
     * width, height and size are INTEGER columns, which SQLite stores as signed values of up to 8
     * bytes, so large byte sizes fit. All other columns are VARCHAR and nullable.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " ( " + ID + " VARCHAR"
                    + ", " + PARENT_ID + " VARCHAR"
                    + ", " + PARENT_TYPE + " VARCHAR"
                    + ", " + SRC + " VARCHAR"
                    + ", " + MIME + " VARCHAR"
                    + ", " + WIDTH + " INTEGER"
                    + ", " + HEIGHT + " INTEGER"
                    + ", " + SIZE + " INTEGER"
                    + ", " + ALT + " VARCHAR"
                    + ", " + MD5 + " VARCHAR"
                    + ", " + LOCAL_PATH + " VARCHAR"
                    + ", " + THUMB_LOCAL_PATH + " VARCHAR"
                    + ", " + _UID + " VARCHAR"
                    + ", " + _ENV + " VARCHAR"
                    + ", " + _MODIFY_TIME + " INTEGER )";

    public SyncImageTable() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
