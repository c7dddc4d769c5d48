/*
 * Makes sure messages has a qosflag column with default 0, then sets qosflag to 2 on every row
 * whose contenttype contains burn. Returns false when dbUtils is null or messages is missing, and
 * true otherwise.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo22 implements IDbUpgrade {

    public UpgradeTo22() {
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
        //messages加qosflag字段，默认值0
        if (!IMDbUtils.isExistColumn(database, "messages", "qosflag")) {
            String sql = "alter table messages add qosflag INT default 0";
            database.execSQL(sql);
        }
        //阅后即焚消息的qosflag设为2
        String sql ="update messages set qosflag = 2 where contenttype like '%burn%'";
        database.execSQL(sql);
        return true;
    }

}
