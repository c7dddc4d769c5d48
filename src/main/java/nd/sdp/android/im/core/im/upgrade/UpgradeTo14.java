/*
 * Fills in incomplete pictures rows. A row with a thumb but no name is named after its picture id
 * plus .mp4. A row without a thumb takes url as thumb and path as thumbpath. An SQL error returns
 * false; a missing table returns true.
 */
package nd.sdp.android.im.core.im.upgrade;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo14 implements IDbUpgrade {
    public UpgradeTo14() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        if (IMDbUtils.isTableExist(dbUtils.getDatabase(), "pictures")) {
            try {
                // Must run before the second update, which fills thumb. That way only rows whose
                // thumb was already set get the .mp4 name; for example, pictureid 9 is named
                // 9.mp4.
                dbUtils.execNonQuery("update pictures set name=pictureid||'.mp4' " +
                        "where ifnull(thumb,'')!='' and ifnull(name,'')=''");
                dbUtils.execNonQuery("update pictures set thumb=url, thumbpath=path " +
                        "where ifnull(thumb,'')=''");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
