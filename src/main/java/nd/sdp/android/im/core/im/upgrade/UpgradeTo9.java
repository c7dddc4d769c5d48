/*
 * Calls IMDbUtils.alertColumn on the pictures table with column size, type BIGINT and "0" when
 * that table exists, and returns true in either case.
 */
package nd.sdp.android.im.core.im.upgrade;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;

/**
 * 升级
 */
public class UpgradeTo9 implements IDbUpgrade {

    @Override
    public boolean upgrade(DbUtils db) {
        if (IMDbUtils.isTableExist(db.getDatabase(), "pictures")) {
            IMDbUtils.alertColumn(db.getDatabase(), "pictures", "size", "BIGINT", "0");
        }
        return true;
    }
}
