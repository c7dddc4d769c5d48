/*
 * Adds BIGINT upTime and time columns with default -1 to conversation when that table exists. It
 * then adds INT isAck and isForwardMsg columns through IMDbUtils.doAlertColumns and always returns
 * true.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class UpgradeTo5 implements IDbUpgrade {

    public UpgradeTo5() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils db) {

        SQLiteDatabase database = db.getDatabase();
        if (IMDbUtils.isTableExist(database, "conversation")) {
            IMDbUtils.alertColumn(database, "conversation", "upTime", "BIGINT", " default -1");
            IMDbUtils.alertColumn(database, "conversation", "time", "BIGINT", " default -1");
        }

        ArrayList<String> columnNames = new ArrayList<>();
        ArrayList<String> columnTypes = new ArrayList<>();
        // The names and types lists are parallel: isAck pairs with the first INT and isForwardMsg
        // with the second. Adding a column means appending to both lists at the same position.
        columnNames.add("isAck");
        columnNames.add("isForwardMsg");
        columnTypes.add("INT");
        columnTypes.add("INT");
        IMDbUtils.doAlertColumns(db, columnNames, columnTypes);

        return true;
    }
}
