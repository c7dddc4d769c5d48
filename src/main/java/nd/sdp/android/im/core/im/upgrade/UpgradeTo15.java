/*
 * Clears path in pictures rows whose thumb equals url and whose path ends in img.jpg. It returns
 * false on an SQL error and true otherwise, including when pictures is absent.
 */
package nd.sdp.android.im.core.im.upgrade;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo15 implements IDbUpgrade {
    public UpgradeTo15() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        if (IMDbUtils.isTableExist(dbUtils.getDatabase(), "pictures")) {
            try {
                // The pattern has only a leading %, so '/x/img.jpg' matches while 'img.jpg.tmp'
                // does not.
                dbUtils.execNonQuery("update pictures set path='' where thumb=url and path like '%img.jpg'");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
