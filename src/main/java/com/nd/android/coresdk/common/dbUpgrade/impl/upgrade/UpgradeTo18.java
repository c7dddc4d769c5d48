/*
 * Adds a TEXT column named header through IMDbUtils.doAlertColumns and returns true whatever that
 * helper does.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class UpgradeTo18 implements IDbUpgrade {

    public UpgradeTo18() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils db) {
        ArrayList<String> columnNames = new ArrayList<>();
        ArrayList<String> columnTypes = new ArrayList<>();
        columnNames.add("header");
        columnTypes.add("TEXT");
        // The two lists are parallel, so index 0 pairs header with TEXT.
        IMDbUtils.doAlertColumns(db, columnNames, columnTypes);
        return true;
    }
}
