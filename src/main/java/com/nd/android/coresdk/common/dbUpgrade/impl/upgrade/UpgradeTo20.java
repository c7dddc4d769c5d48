/*
 * Drops the trigger named trigger_message_insert and returns false if the statement raises
 * DbException.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo20 implements IDbUpgrade {

    public UpgradeTo20() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils db) {
        try {
            // The statement has no IF EXISTS, so on a database without this trigger it raises an
            // error and the step returns false.
            db.execNonQuery("drop trigger trigger_message_insert");
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
