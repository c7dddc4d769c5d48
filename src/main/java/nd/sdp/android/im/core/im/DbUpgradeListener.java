/*
 * Maps the database version the app is at to the single step that moves it one version higher, and
 * is registered as the IDbUpgradeDispatcher service. Each getUpgrade call creates a new UpgradeToN
 * object for the version passed in. Versions that have no step get null. The static listener field
 * is shared by every instance and is not read by getUpgrade.
 */
package nd.sdp.android.im.core.im;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgradeDispatcher;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.upgrade.UpgradeTo10;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo11;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo13;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo14;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo15;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo16;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo17;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo24;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo26;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo27;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo29;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo8;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo9;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;

@Keep
@Service(IDbUpgradeDispatcher.class)
public class DbUpgradeListener implements IDbUpgradeDispatcher {

    /**
     * Static, so one value is held for the whole process, not one per dispatcher instance.
     */
    public static IIMDbUpgradeListener listener;

    public DbUpgradeListener() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only refers to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IDbUpgrade getUpgrade(int currentVersion) {
        // Stays null for any version without a case below.
        IDbUpgrade upgrade = null;
        // Each case moves from N to N+1. For example, 7 gives UpgradeTo8 and 28 gives UpgradeTo29.
        switch (currentVersion) {
            case 7:
                upgrade = new UpgradeTo8();
                break;
            case 8:
                upgrade = new UpgradeTo9();
                break;
            case 9:
                upgrade = new UpgradeTo10();
                break;
            case 10:
                upgrade = new UpgradeTo11();
                break;
            // No case for 11, so getUpgrade(11) returns null and so do 17 to 22, 24, 27 and
            // anything above 28.
            case 12:
                upgrade = new UpgradeTo13();
                break;
            case 13:
                upgrade = new UpgradeTo14();
                break;
            case 14:
                upgrade = new UpgradeTo15();
                break;
            case 15:
                upgrade = new UpgradeTo16();
                break;
            case 16:
                upgrade = new UpgradeTo17();
                break;
            case 23:
                upgrade = new UpgradeTo24();
                break;
            case 25:
                upgrade = new UpgradeTo26();
                break;
            case 26:
                upgrade = new UpgradeTo27();
                break;
            case 28:
                upgrade = new UpgradeTo29();
                break;
        }

        // A new step object is built on each call, so no state carries over between upgrades.
        return upgrade;
    }
}
