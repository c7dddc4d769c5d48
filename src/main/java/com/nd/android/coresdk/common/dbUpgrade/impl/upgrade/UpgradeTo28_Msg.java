/*
 * Adds an INT flag column to messages when it is absent and creates an index on messages.status.
 * Returns false when dbUtils is null or the messages table is missing.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo28_Msg implements IDbUpgrade {

    public UpgradeTo28_Msg() {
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
        if (!IMDbUtils.isTableExist(database, "messages")) {
            return false;
        }
        if(!IMDbUtils.isExistColumn(database, "messages", "flag")){
            IMDbUtils.alertColumn(database ,"messages" , "flag" , "INT");
        }

        // IF NOT EXISTS lets this statement run on every call without error once the index exists.
        String sql = "create index if not exists index_messages_status on messages (status) ";
        database.execSQL(sql);

        return true;
    }
}
