/*
 * Runs the message-table step and then the conversation-table step, returning true only if both
 * succeed.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo28 implements IDbUpgrade {

    public UpgradeTo28() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        // && short-circuits: when UpgradeTo28_Msg returns false, UpgradeTo28_Conv does not run at
        // all.
        return new UpgradeTo28_Msg().upgrade(dbUtils)
                && new UpgradeTo28_Conv().upgrade(dbUtils);
    }
}
