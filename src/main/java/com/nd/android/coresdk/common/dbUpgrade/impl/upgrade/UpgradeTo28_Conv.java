/*
 * Adds an INT read_cursor column to conversation and, in the same run, seeds it from messages.
 * Returns false when dbUtils is null or conversation is missing.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo28_Conv implements IDbUpgrade {

    public UpgradeTo28_Conv() {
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
        if (!IMDbUtils.isTableExist(database, "conversation")) {
            return false;
        }
        // The backfill sits inside the branch that adds the column, so it runs once. A later run
        // finds the column and leaves existing values alone.
        if(!IMDbUtils.isExistColumn(database, "conversation", "read_cursor")){
            IMDbUtils.alertColumn(database ,"conversation" , "read_cursor" , "INT");
            if(IMDbUtils.isTableExist(database, "messages")){
                // For each conversation that has at least one message, read_cursor becomes the
                // largest msgid among its read messages. For example, read msgids 10 and 12 with
                // an unread 15 give 12. A conversation whose messages are all unread gets NULL,
                // and one with no messages is left untouched.
                String sql ="update conversation set read_cursor = (select max(msgid) from messages where isRead = 1 and messages.conversationId = conversation.conversationId) \n" +
                        "where exists (select * from messages where messages.conversationId = conversation.conversationId)";
                database.execSQL(sql);
            }
        }
        return true;
    }
}
