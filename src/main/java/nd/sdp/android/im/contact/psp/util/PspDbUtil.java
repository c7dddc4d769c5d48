/*
 * Opens the official-account database for the current user at schema version 3; the file name
 * joins _psp_v2 with the current user id. When an existing file has an older version, DbUtils is
 * given PspDbUpgradeListener, which adds the columns introduced since then to
 * official_account_detail. Each createDbUtil call builds a DbUtils with transactions enabled.
 */
package nd.sdp.android.im.contact.psp.util;

import android.content.Context;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class PspDbUtil  {
    public static final String DB_NAME = "_psp_v2";
    public static final int TABLE_VERSION = 3;
    public static final String TABLE_NAME_PSP_LIST = "official_account_detail";

    public PspDbUtil()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * One stateless listener is shared by every DbUtils that this class creates.
     */
    private static PspDbUpgradeListener upgradeListener = new PspDbUpgradeListener();
    private static class PspDbUpgradeListener implements DbUtils.DbUpgradeListener
    {
        private PspDbUpgradeListener()
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
            // falls through so each older version gets every later migration
            switch (oldVersion)
            {
                // Starting from version 1, the table gets _notice and then _weight by
                // fall-through; starting from version 2, it gets only _weight. The existence check
                // skips the ALTER when the table has not been created.
                case 1:
                    if(IMDbUtils.isTableExist(dbUtils.getDatabase(), TABLE_NAME_PSP_LIST))
                        IMDbUtils.alertColumn(dbUtils.getDatabase(), TABLE_NAME_PSP_LIST, "_notice", "TEXT");
                case 2:
                    if(IMDbUtils.isTableExist(dbUtils.getDatabase(), TABLE_NAME_PSP_LIST))
                        IMDbUtils.alertColumn(dbUtils.getDatabase(), TABLE_NAME_PSP_LIST, "_weight", "INT");
                // An oldVersion of 3 or any other value matches no case and changes nothing.
                default:
                    break;
            }
        }
    }

    public static DbUtils createDbUtil(Context context)
    {
        // getCurrentUid is read on every call, so a call made after a user switch opens that
        // user's own file.
        DbUtils dbUtils = DbUtils.create(context, (DB_NAME + "_" + IMSDKGlobalVariable.getCurrentUid() + ".db"), TABLE_VERSION, upgradeListener);
        dbUtils.configAllowTransaction(true);
        return dbUtils;
    }
}
