/*
 * Adds a TEXT replaceId column through IMDbUtils.doAlertColumns and always returns true.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class UpgradeTo6 implements IDbUpgrade {

    public UpgradeTo6() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils db) {
        ArrayList<String> columnNames = new ArrayList<>();
        ArrayList<String> columnTypes = new ArrayList<>();
        columnNames.add("replaceId");
        columnTypes.add("TEXT");
        // The single entry at index 0 pairs replaceId with TEXT. No table name is passed, so the
        // helper decides which table receives the column.
        IMDbUtils.doAlertColumns(db, columnNames, columnTypes);
        return true;
    }
}
