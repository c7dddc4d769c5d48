/*
 * Marks every unread message sent by the current user as read, then recomputes each conversation's
 * unReadCount from the messages still unread. Returns false when dbUtils is null or messages is
 * missing. The conversation step is skipped when that table is absent.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo23 implements IDbUpgrade {

    public UpgradeTo23() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        if (dbUtils == null) {
            return false;
        }
        SQLiteDatabase database = dbUtils.getDatabase();
        if (!IMDbUtils.isTableExist(database, "messages")) {
            return false;
        }
        //已读标记
        String sql = "update messages set isread = 1 where messages.sender = ? and isread = 0";
        // The sender value comes from IMSDKGlobalVariable.getCurrentUri() and is bound as a
        // parameter rather than pasted into the SQL.
        database.execSQL(sql, new Object[]{IMSDKGlobalVariable.getCurrentUri()});
        //重新计算未读数
        if (IMDbUtils.isTableExist(database, "conversation")) {
            // Only rows with unReadCount above 0 are recounted, so rows at 0 or -1 keep their
            // values. Inside the subquery the bare conversationId resolves to messages, the
            // innermost table, so each conversation counts only its own unread messages. For
            // example, a count of 5 with 3 messages still unread becomes 3.
            sql = "update conversation set unReadCount = (select count(1) from messages where conversation.conversationid=conversationId and messages.isRead=0) where unReadCount > 0";
            database.execSQL(sql);
        }
        return true;
    }

}
