/*
 * Adds an md5 text column to pictures when that table exists. A missing table is not treated as an
 * error, and upgrade still returns true.
 */
package nd.sdp.android.im.core.im.upgrade;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo13 implements IDbUpgrade {
    public UpgradeTo13() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        if (IMDbUtils.isTableExist(dbUtils.getDatabase(), "pictures")) {
            IMDbUtils.alertColumn(dbUtils.getDatabase(), "pictures", "md5", "TEXT");
        }
        return true;
    }
}
