/*
 * Deletes every messages row whose contentType equals remote/xml. Returns false when the delete
 * raises DbException and true otherwise.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo21 implements IDbUpgrade {

    public UpgradeTo21() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils db) {
        try {
            // This is an exact equality test, unlike the LIKE pattern in UpgradeTo22, so a type
            // such as remote/xml/extra is kept.
            String sql = "delete from messages where contentType = 'remote/xml'";
            db.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
