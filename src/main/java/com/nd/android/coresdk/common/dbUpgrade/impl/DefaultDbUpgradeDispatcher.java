/*
 * Maps a database's current schema version to the step object that moves it one version forward.
 * getUpgrade(n) returns the IDbUpgrade named for version n+1, or null when there is no step for n.
 * @Service registers the class as the IDbUpgradeDispatcher implementation, and @Keep marks it to
 * survive code shrinking.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo12;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo18;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo19;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo20;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo21;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo22;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo23;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo25;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo28;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo4;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo5;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo6;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo7;
import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgradeDispatcher;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@Service(IDbUpgradeDispatcher.class)
public class DefaultDbUpgradeDispatcher implements IDbUpgradeDispatcher {

    public DefaultDbUpgradeDispatcher() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IDbUpgrade getUpgrade(int version) {
        IDbUpgrade result;
        // Only 13 versions have a step: 3 to 6, 11, 17 to 22, 24 and 27. For example, 24 returns
        // UpgradeTo25 but 23 returns null. Version 27 maps to UpgradeTo28, which runs two
        // sub-steps of its own.
        switch (version) {
            case 3:
                result = new UpgradeTo4();
                break;
            case 4:
                result = new UpgradeTo5();
                break;
            case 5:
                result = new UpgradeTo6();
                break;
            case 6:
                result = new UpgradeTo7();
                break;
            case 11:
                result = new UpgradeTo12();
                break;
            case 17:
                result = new UpgradeTo18();
                break;
            case 18:
                result = new UpgradeTo19();
                break;
            case 19:
                result = new UpgradeTo20();
                break;
            case 20:
                result = new UpgradeTo21();
                break;
            case 21:
                result = new UpgradeTo22();
                break;
            case 22:
                result = new UpgradeTo23();
                break;
            case 24:
                result = new UpgradeTo25();
                break;
            case 27:
                result = new UpgradeTo28();
                break;
            // Every other version lands here, including the gaps 7 to 10, 12 to 16, 23, 25 and 26,
            // and any negative or larger value. Callers must therefore handle a null result.
            default:
                result = null;
                break;
        }
        return result;
    }
}
