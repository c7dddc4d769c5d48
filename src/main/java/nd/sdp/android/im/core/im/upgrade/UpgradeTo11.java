/*
 * Adds thumb and thumbpath text columns to pictures when that table exists.
 */
package nd.sdp.android.im.core.im.upgrade;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo11 implements IDbUpgrade {
    public UpgradeTo11() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        if (IMDbUtils.isTableExist(dbUtils.getDatabase(), "pictures")) {
            IMDbUtils.alertColumn(dbUtils.getDatabase(), "pictures", "thumb", "TEXT");
            IMDbUtils.alertColumn(dbUtils.getDatabase(), "pictures", "thumbpath", "TEXT");
        }
        // Returns true even when pictures is absent, since there is then nothing to change.
        return true;
    }
}
