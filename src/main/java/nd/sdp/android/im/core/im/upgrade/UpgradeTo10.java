/*
 * Moves the rows of the per-conversation message tables into one messages table and points each
 * conversation at its newest message. upgrade first adds lastMsgId to conversation. In one
 * transaction it then creates messages, copies and drops each old table, and rebuilds the
 * conversation rows. Status goes to the static DbUpgradeListener.listener when one is set:
 * PROGRESS per table, then SUCCESS or FAIL. A throw inside the transaction rolls back every copy
 * and drop, and upgrade returns false.
 */
package nd.sdp.android.im.core.im.upgrade;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.DbUpgradeListener;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;

/**
 * 修改messages表结构，把各message表的数据合并到messages表中，并删除原来的message表
 */
public class UpgradeTo10 implements IDbUpgrade {

    public UpgradeTo10() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        boolean flag = true;
        SQLiteDatabase mDatabase = dbUtils.getDatabase();
        // Runs before the transaction and outside it, so the column stays even if the merge is
        // rolled back. The replace into at the end of the merge writes lastmsgid and needs the
        // column to exist.
        if (IMDbUtils.isTableExist(mDatabase, "conversation")) {
            IMDbUtils.alertColumn(mDatabase, "conversation", "lastMsgId", "varChar(60)");
        }
        // Everything up to endTransaction is committed only if setTransactionSuccessful is
        // reached.
        mDatabase.beginTransaction();
        try {
            //create message table.
            dbUtils.createTableIfNotExist(IMMessage.class, "messages", false);
            migrateMessageTables(mDatabase);
            // Only marks the transaction for commit. The commit itself happens at endTransaction,
            // after listeners have already been told SUCCESS.
            mDatabase.setTransactionSuccessful();
            // The logged boolean is true when no listener is registered.
            Log.w("dbMerge", "upgrade success:" + (DbUpgradeListener.listener == null));
            if (null != DbUpgradeListener.listener) {
                DbUpgradeListener.listener.onUpgradeStatusChanged(IIMDbUpgradeListener.UPGRADE_STATUS.SUCCESS, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("dbMerge", e.getMessage());
            // Without setTransactionSuccessful, endTransaction rolls back the new table, the
            // copied rows and the dropped tables.
            flag = false;
            if (null != DbUpgradeListener.listener) {
                DbUpgradeListener.listener.onUpgradeStatusChanged(IIMDbUpgradeListener.UPGRADE_STATUS.FAIL, e.getMessage());
            }
        }
        mDatabase.endTransaction();
        return flag;
    }

    /**
     * Copies every table whose name starts with message, except messages itself, into messages and
     * drops it. It then rebuilds conversation rows from the merged data. count includes every
     * matched name, messages too. So for message_a, message_b and messages, ordered by name,
     * progress reads 1/3 and 2/3.
     */
    private static void migrateMessageTables(SQLiteDatabase db) {
        Cursor tableCursor = db.rawQuery("select name from sqlite_master where type='table' " +
                "and name like 'message%' order by name", null);
        if (tableCursor == null) {
            return;
        }
        try {
        long time = System.currentTimeMillis();
        int count = tableCursor.getCount();
        // The same column list names both target and source. Each old table must have all twenty
        // columns, or the insert throws and the whole upgrade rolls back.
        StringBuilder sqlBuilder = new StringBuilder("insert into messages (");
        appendMessageColumns(sqlBuilder);
        sqlBuilder.append(" ) select ");
        appendMessageColumns(sqlBuilder);

        // Both %s become the table name. Only rows with a non-empty conversationId and msgId are
        // kept. The group by msgId keeps one localMsgId per msgId, so two rows sharing msgId 7 are
        // copied as one row.
        String insertSql = sqlBuilder
                .append(" from %s as m where localMsgId in (select localMsgId from %s where ifnull(conversationId,'')!='' and ifnull(msgId,'')!='' group by msgId) ")
                .toString();
        int i = 0;
        while (tableCursor.moveToNext()) {
            String tableName = tableCursor.getString(0);
            // The exact messages target is excluded so it is neither copied into itself nor
            // dropped.
            if (tableName.contains("message") && !tableName.equalsIgnoreCase("messages")) {
                db.execSQL(String.format(insertSql, tableName, tableName));
                // Each table is dropped only after its rows were copied. The drop is undone with
                // everything else if a later statement throws.
                db.execSQL("drop table " + tableName);
                i++;
                if (null != DbUpgradeListener.listener) {
                    DbUpgradeListener.listener.onUpgradeStatusChanged(IIMDbUpgradeListener.UPGRADE_STATUS.PROGRESS,
                            i + "/" + count);
                }
            }
        }

        // replace into rewrites each conversation that has merged messages and sets lastmsgid from
        // the grouped subquery; conversations with no messages are left as they are. Each group
        // yields the localmsgid of its row with max(time), that is its latest message.
        db.execSQL("replace into conversation(contactid,draft,time,uptime,entitygroupid,listener,entitygrouptype,conversationid,unreadcount,ordertime,extra_info,lastmsgid)\n"
                + " select \n"
                + " conversation.contactid,\n"
                + " conversation.draft,\n"
                + " conversation.time,\n"
                + " conversation.uptime,\n"
                + " conversation.entitygroupid,\n"
                + " conversation.listener,\n"
                + " conversation.entitygrouptype,\n"
                + " conversation.conversationid,\n"
                + " conversation.unreadcount,\n"
                + " conversation.ordertime,\n"
                + " conversation.extra_info,\n"
                + " test.localmsgid"
                + " from conversation join " +
                " (select conversationid,localmsgid,max(time)"
                + " from messages" + " group by conversationid"
                + " order by time ) as test " +
                " on (test.conversationid = conversation.conversationid)" + ";");

        Log.d("dbMerge", "move data used:" + (System.currentTimeMillis() - time) + ",total tables:" + count);
        } finally {
            // The cursor stays open while the tables it lists are dropped; it is closed on every
            // path.
            if (!tableCursor.isClosed()) {
                tableCursor.close();
            }
        }

    }


    /**
     * Appends the twenty column names separated by commas, with no parentheses. Callers add those
     * around the list.
     */
    private static void appendMessageColumns(StringBuilder sb) {
        sb.append("wseq")
                .append(",").append("msgId")
                .append(",").append("localMsgId")
                .append(",").append("conversationId")
                .append(",").append("time")
                .append(",").append("sender")
                .append(",").append("status")
                .append(",").append("rawMessage")
                .append(",").append("isRead")
                .append(",").append("contentType")
                .append(",").append("ext_values")
                .append(",").append("localPath")
                .append(",").append("searchText")
                .append(",").append("contentEncoding")
                .append(",").append("entityGroupType")
                .append(",").append("inBoxMsgId")
                .append(",").append("isAck")
                .append(",").append("replaceId")
                .append(",").append("recall_flag")
                .append(",").append("isResend");
    }

}
