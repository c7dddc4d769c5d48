package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * The download SDK's database, hy_download: tasks, the repositories that describe what a task
 * fetches, and the resources (files) those repositories resolve to.
 */
public class DownloadDatabase {
    public static final String NAME = "hy_download";
    public static final int VERSION = 2;

    /** Version 2 gave each resource its extra data (what kind of file it is). */
    public static class Migration2 extends AlterTableMigration<DownloadResource> {

        public Migration2(Class<DownloadResource> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, DownloadResource_Table.extraData.getNameAlias().getQuery());
        }
    }
}
