/*
 * Runs versioned database upgrades. It steps through each version from the old schema up to the
 * new one and asks every IDbUpgradeDispatcher found by the service loader for that version's
 * upgrade.
 */
package com.nd.android.coresdk.common.orm;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgradeDispatcher;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据库升级监听，提供{@link IDbUpgradeDispatcher} 按需升级
 */
public class IMDbUpgradeListener implements DbUtils.DbUpgradeListener, SingleInstantiatable {

    private List<IDbUpgradeDispatcher> dispatchers = new ArrayList<>();

    /**
     * The constructor is private. Dispatchers are loaded once here and null entries are dropped,
     * so the list keeps the loader's order.
     */
    private IMDbUpgradeListener(){
        for (Iterator iterator = AnnotationServiceLoader.load(IDbUpgradeDispatcher.class).iterator(); iterator.hasNext(); ) {
            IDbUpgradeDispatcher dispatcher = (IDbUpgradeDispatcher) iterator.next();
            if(dispatcher != null){
                dispatchers.add(dispatcher);
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        if(oldVersion < newVersion) {
            // For example, with old version 3 and new version 5, each dispatcher in turn gets
            // getUpgrade(3) and then getUpgrade(4). A null answer means that dispatcher has
            // nothing for that step. If the old version is equal to or above the new one, nothing
            // runs.
            for (int version = oldVersion; version < newVersion; version++) {

                for (IDbUpgradeDispatcher dispatch : dispatchers) {
                    IDbUpgrade upgrade = dispatch.getUpgrade(version);
                    if (upgrade != null) {
                        upgrade.upgrade(db);
                    }
                }
            }
        }

    }

}
