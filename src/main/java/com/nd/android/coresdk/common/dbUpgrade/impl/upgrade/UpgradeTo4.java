/*
 * Adds an INT unReadCount column with default -1 to conversation when that table exists, and
 * always returns true.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo4 implements IDbUpgrade {

    public UpgradeTo4() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils db) {

        SQLiteDatabase database = db.getDatabase();
        if (IMDbUtils.isTableExist(database, "conversation")) {
            // Existing rows read -1, the default passed as the fifth argument. UpgradeTo23 later
            // recounts only values above 0, so rows still at -1 keep that value there.
            IMDbUtils.alertColumn(database, "conversation", "unReadCount", "INT", " default -1");
        }

        return true;
    }
}
