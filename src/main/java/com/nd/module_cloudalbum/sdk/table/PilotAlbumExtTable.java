/*
 * Holds the create and existence-check SQL for a pilot album table whose name ends in the current
 * user id.
 */
package com.nd.module_cloudalbum.sdk.table;

import android.util.Log;

import com.nd.module_cloudalbum.ui.util.ImUtil;

public class PilotAlbumExtTable extends BaseTable {
    /**
     * Built once per instance through getTableName, so a new instance is needed to pick up a
     * different user's table.
     */
    public String createSql = "" +
            "CREATE TABLE IF NOT EXISTS " + getTableName() + " (" + " " +
            "pilot_album_id VARCHAR NOT NULL," + " " +
            "uid INTEGER,"+ " " +
            "env VARCHAR," + " " +
            "org_id VARCHAR," + " " +
            "pilot_album_title VARCHAR," + " " +
            "pilot_album_create_time VARCHAR," + " " +
            "pilot_album_last_update VARCHAR," + " " +
            "normal_album_id VARCHAR," + " " +
            "pilot_album_status INTEGER," + " " +
            "PRIMARY KEY (pilot_album_id,uid)" +
            ")";

    /**
     * Counts sqlite_master entries with this name, giving 0 or 1; PilotAlbumDbHelper sums it with
     * the banner count.
     */
    public String countSql =
            "SELECT count(*) FROM " +
                    "sqlite_master WHERE type='table' AND name='" + getTableName() + "'";

    /**
     * Reads the current user id on each call and logs the name it builds.
     */
    public String getTableName() {
        String tableName =  "t_pilotalbumext_" + ImUtil.getCurrentUidStr();
        Log.i("Robin", "PilotAlbumExtTable :: name-->" + tableName);
        return tableName;
    }
}
