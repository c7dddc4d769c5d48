/*
 * Adds draft and orderTime columns to conversation and fills orderTime by way of time, then adds
 * an INT recall_flag column through IMDbUtils.doAlertColumns. Always returns true.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class UpgradeTo7 implements IDbUpgrade {

    public UpgradeTo7() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils db) {

        SQLiteDatabase database = db.getDatabase();
        if (IMDbUtils.isTableExist(database, "conversation")) {
            IMDbUtils.alertColumn(database, "conversation", "draft", "TEXT");
            IMDbUtils.alertColumn(database, "conversation", "orderTime", "BIGINT");
            // This copy runs after orderTime is added, so both columns it works with already exist
            // on the conversation table.
            IMDbUtils.copyColumnValue(database, "conversation", "time", "orderTime");
        }
        ArrayList<String> columnNames = new ArrayList<>();
        ArrayList<String> columnTypes = new ArrayList<>();
        columnNames.add("recall_flag");
        columnTypes.add("INT");
        IMDbUtils.doAlertColumns(db, columnNames, columnTypes);
        return true;
    }
}
