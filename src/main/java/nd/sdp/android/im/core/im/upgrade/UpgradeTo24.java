/*
 * Adds contactType to conversation and fills it from entityGroupType for short contact ids. It
 * runs only when conversation exists without that column, and only then returns true. A second run
 * therefore returns false.
 */
package nd.sdp.android.im.core.im.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 会话表加入contactType字段， 兼容之前版本
 */
public class UpgradeTo24 implements IDbUpgrade{
    public UpgradeTo24() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        boolean result = false;
        if (dbUtils != null) {
            SQLiteDatabase db = dbUtils.getDatabase();
            //会话表加入contactType字段， 兼容之前版本
            if(IMDbUtils.isTableExist(db,"conversation") && !IMDbUtils.isExistColumn(db,"conversation","contactType")){
                // 添加contacttype字段
                IMDbUtils.alertColumn(db, "conversation", "contactType", "INT");
                //p2p
                StringBuilder builder = new StringBuilder();
                // Builds an update that sets contactType to PERSON's value where entityGroupType
                // equals P2P's value, and to GROUP_MEMBER's value otherwise. The enum values are
                // written straight into the SQL. Only contact ids shorter than 15 characters are
                // touched; longer ids keep the value the new column was given.
                builder.append("update ").append("conversation").append(" set ").append("contactType")
                        .append(" = (case when ").append("entityGroupType").append(" = ").append(EntityGroupType.P2P.getValue())
                        .append(" then ").append(MessageEntity.PERSON.getValue())
                        .append(" else ").append(MessageEntity.GROUP_MEMBER.getValue()).append(" end )")
                        .append(" where ").append("length(").append("contactId").append(") < 15 ");
                db.execSQL(builder.toString());
                result = true;
            }
        }

        return result;
    }
}
