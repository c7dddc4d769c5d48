/*
 * Adds a TEXT tag column to InboxItem and an INT origin column to messages. Each is added only
 * when its table exists and the column is absent, so a second run changes nothing. Returns false
 * only when dbUtils is null; a missing table is skipped rather than treated as a failure.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo25 implements IDbUpgrade {

    public UpgradeTo25() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        if (dbUtils == null) {
            return false;
        }
        SQLiteDatabase database = dbUtils.getDatabase();

        // The two helpers are independent, so the second runs whether or not the first found its
        // table.
        addTagColumnToInboxItem(database);  // 为信箱表添加tag字段
        addOriginColumnToMessages(database);

        return true;
    }

    // 为信箱表添加tag字段
    private static void addTagColumnToInboxItem(SQLiteDatabase database) {
        // Both checks must pass before alertColumn runs, so it is never asked to add to a missing
        // table or to duplicate a column.
        if (IMDbUtils.isTableExist(database, "InboxItem")) {
            if (!IMDbUtils.isExistColumn(database, "InboxItem", "tag")) {
                IMDbUtils.alertColumn(database, "InboxItem", "tag", "TEXT");
            }
        }
    }

    // 往表messages中添加字段origin
    private static void addOriginColumnToMessages(SQLiteDatabase database) {
        if (IMDbUtils.isTableExist(database, "messages")) {
            if (!IMDbUtils.isExistColumn(database, "messages", "origin")) {
                IMDbUtils.alertColumn(database, "messages", "origin", "INT");
            }
        }
    }

}
