/*
 * Holds the create and existence-check SQL for a pilot banner table whose name ends in the current
 * user id.
 */
package com.nd.module_cloudalbum.sdk.table;

import android.util.Log;

import com.nd.module_cloudalbum.ui.util.ImUtil;

public class PilotBannerTable extends BaseTable {
    /**
     * Evaluated at construction through getTableName, so the name is fixed for this instance even
     * if the user changes later.
     */
    public String createSql = "" +
            "CREATE TABLE IF NOT EXISTS " + getTableName() + " (" + " " +
            "pilot_banner_id VARCHAR NOT NULL," + " " +
            "uid INTEGER,"+ " " +
            "env VARCHAR," + " " +
            "pilot_album_id VARCHAR," + " " +
            "pilot_image VARCHAR," + " " +
            "pilot_banner VARCHAR," + " " +
            "pilot_issue_at VARCHAR," + " " +
            "pilot_expire_at VARCHAR," + " " +
            "pilot_create_time VARCHAR," + " " +
            "pilot_banner_status INTEGER," + " " +
            "PRIMARY KEY (pilot_banner_id,uid)" +
            ")";

    /**
     * Yields 1 when this user's banner table exists and 0 otherwise, for PilotAlbumDbHelper's
     * check.
     */
    public String countSql =
            "SELECT count(*) FROM " +
                    "sqlite_master WHERE type='table' AND name='" + getTableName() + "'";

    /**
     * Reads the current user id on each call and logs the name it builds.
     */
    public String getTableName() {
        String tableName =  "t_pilotbanner_" + ImUtil.getCurrentUidStr();
        Log.i("Robin", "PilotBannerTable :: name-->" + tableName);
        return tableName;
    }
}
