/*
 * Opens the _etag.db database at version 1 with no upgrade listener; EtagClientResource calls
 * createDbUtil for every lookup, delete and save it does.
 */
package nd.sdp.android.im.contact.psp.core.etag;

import android.content.Context;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class EtagDbUtil {
    public static final String DB_NAME = "_etag";
    public static final int TABLE_VERSION = 1;
    public static final String TABLE_NAME_ETAG_DATA = "etag_cache_data";

    public EtagDbUtil()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static DbUtils createDbUtil(Context context)
    {
        // The file name holds no user id, so every user reads and writes the same cache file.
        DbUtils dbUtils = DbUtils.create(context, (DB_NAME + ".db"), TABLE_VERSION, null);
        dbUtils.configAllowTransaction(true);
        return dbUtils;
    }
}
