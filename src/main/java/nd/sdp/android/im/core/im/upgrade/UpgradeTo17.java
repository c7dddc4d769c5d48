/*
 * Adds an integer hasorigin column to pictures and sets it to 1 on rows whose name ends in .jpg.
 * upgrade returns false for a null dbUtils or any exception in these steps. It returns true
 * otherwise, including when pictures is absent.
 */
package nd.sdp.android.im.core.im.upgrade;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo17 implements IDbUpgrade {
    public UpgradeTo17() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        boolean result = false;
        if (dbUtils != null) {
            if (IMDbUtils.isTableExist(dbUtils.getDatabase(), "pictures")) {
                try {
                    IMDbUtils.alertColumn(dbUtils.getDatabase(), "pictures", "hasorigin", "INT");
                    // Needs the column added above. With only a trailing-match pattern, a.jpg gets
                    // 1 while a.mp4 and a.jpg.bak are left as alertColumn created them.
                    dbUtils.execNonQuery("update pictures set hasorigin='1' where name like '%.jpg'");
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            result = true;
        }
        return result;
    }
}
