/*
 * Deletes every row of the pictures table whose pictureId matches no localMsgId in messages, or
 * all rows when messages is absent, then adds a unique index over conversationId, time, path and
 * url. It returns false when db is null or pictures is missing.
 */
package nd.sdp.android.im.core.im.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;

/**
 * 升级
 */
public class UpgradeTo27 implements IDbUpgrade {

    @Override
    public boolean upgrade(DbUtils db) {
        if (db == null) {
            return false;
        }
        SQLiteDatabase sqLiteDatabase = db.getDatabase();
        if (!IMDbUtils.isTableExist(sqLiteDatabase, "pictures")) {
            return false;
        }
        // Without a messages table the statement has no where clause, so every picture row is
        // deleted.
        String sql = "delete from pictures ";
        if (IMDbUtils.isTableExist(sqLiteDatabase, "messages")) {
            sql += "where pictureId not in(select localMsgId from messages)";
        }
        sqLiteDatabase.execSQL(sql);
        // If the index cannot be built, for example because duplicate rows remain, the exception
        // is printed and the method still returns true.
        try {
            sqLiteDatabase.execSQL("CREATE UNIQUE INDEX if not exists unique_index_pictures On pictures (conversationId,time,path,url)");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
