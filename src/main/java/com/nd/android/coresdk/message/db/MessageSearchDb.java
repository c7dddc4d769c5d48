/*
 * Maintains a full-text index of message text in an fts4 table named search, kept in the separate
 * database from IMDbUtils.createMessageIndex, and answers keyword searches from it.
 * MessageDbOperator feeds it through saveMessage, delete and deleteAll as rows change. Text goes
 * through splitWords both when it is indexed and when a search key is prepared, so stored tokens
 * and match patterns come from the same splitter. saveMessage, the searches and the deletes print
 * and swallow database errors; only insert throws.
 */
package com.nd.android.coresdk.message.db;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.SqlInfo;
import com.nd.android.coresdk.common.tools.PubFunction;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.search.history.SoughtMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class MessageSearchDb {

    public MessageSearchDb() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates the search table the first time a save finds it missing, and then inserts in either
     * case; a message with isSaveDb false is not indexed at all.
     */
    public static void saveMessage(IMMessage message){
       if (message != null && message.isSaveDb()){
           DbUtils utils = IMDbUtils.createMessageIndex();
           try {
               if (!IMDbUtils.isTableExist(utils.getDatabase(), "search")){
                   String sql = "CREATE VIRTUAL TABLE "+ "search" + " USING fts4(msg_id,conv_id, content,time)";
                   utils.execNonQuery(sql);
               }else {
                   // Removes earlier entries for this id before inserting again.
                   deleteIndexEntries(utils, message.getLocalMsgID(), message.getTime());
               }
               Log.d("MessageSearchDb", "save index message:" + message.getLocalMsgID() );
               insert(message, utils);
           } catch (DbException e) {
              logDbException(e);
           }
       }
    }

    /**
     * Indexes nothing when the search text is empty, becomes empty once emoticons are replaced by
     * spaces, or yields no words after emoji conversion and splitting. The stored content is the
     * split word string, not the original text, and the time is kept for the searches' time bound.
     */
    public static void insert(IMMessage message, DbUtils utils) throws DbException {
        final String conversationId = message.getConversationId();
        final String msgId = message.getLocalMsgID();
        message.getSearchText();
        String searchText = message.getSearchText();
        if (!TextUtils.isEmpty(searchText)) {
            searchText = PubFunction.replaceEmotion(searchText, " ");
            if (!TextUtils.isEmpty(searchText)) {
                final String splitWords = splitWords(EmojiUtils.emojiChange(searchText));

                if (!TextUtils.isEmpty(splitWords)) {
                    final long time = message.getTime();
                    SqlInfo sqlInfo = new SqlInfo("insert into search (msg_id,conv_id,content,time) values (?,?,?,?)", msgId, conversationId, splitWords, time);
                    utils.execNonQuery(sqlInfo);
                }
            }
        }
    }

    @NonNull
    public static List<SoughtMessage> searchMessageByKey(String key, long time, int limit, long skip) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            return new ArrayList<SoughtMessage>();
        }

        StringBuilder sqlBuilder = new StringBuilder ("select conv_id,count(distinct msg_id) as cnt, max(msg_id) as msg_id,time from ");
                sqlBuilder.append("search")
                 .append(" where content match ?")
                 .append( " and time < ?")
                 .append(" group by conv_id ")
                 .append(" order by max(time) desc");


       return querySoughtMessages(key, time, limit, skip, sqlBuilder);
    }

    @NonNull
    public static List<SoughtMessage> searchConversationMessageByKey(String conversationId,String key, long time, int limit, long skip) {
        if (TextUtils.isEmpty(key)  || TextUtils.isEmpty(key.trim())) {
            return new ArrayList<SoughtMessage>();
        }
        StringBuilder sqlBuilder = new StringBuilder("select conv_id,msg_id,time from ");
        sqlBuilder.append("search")
                .append(" where content match ?")
                .append( " and time < ?")
                .append(" and conv_id = ")
                .append("'" + (conversationId == null ? null : conversationId.replace("'", "''")) + "'")
                .append(" group by conv_id,msg_id,time order by time desc");



        return querySoughtMessages(key, time, limit, skip, sqlBuilder);
    }

    @NonNull
    private static List<SoughtMessage> querySoughtMessages(String key, long time, int limit, long skip, StringBuilder sqlBuilder) {
        List<Object> argList = new ArrayList<Object>();
        key = splitWords(key);
        argList.add(key + "*");
        if (time <= 0) {
            time = Long.MAX_VALUE;
        }
        argList.add(time);

        if (limit > 0) {
            sqlBuilder.append(" limit ?");
            argList.add(limit);
        }

        if (skip > 0) {
            // SQLite accepts OFFSET only after LIMIT, so with no limit, LIMIT -1 stands for
            // unlimited; for example, limit 0 with skip 20 appends limit -1 offset ?.
            if (limit <= 0) {
                sqlBuilder.append(" limit -1");
            }
            sqlBuilder.append(" offset ?");
            argList.add(skip);
        }
        SqlInfo sqlInfo = new SqlInfo(sqlBuilder.toString(), argList.toArray());
        List<SoughtMessage> list = new ArrayList<SoughtMessage>();

        DbUtils utils = IMDbUtils.createMessageIndex();
        try {
            Cursor cursor = utils.execQuery(sqlInfo);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SoughtMessage soughtMessage = readSoughtMessage(cursor);
                    // Every row read here is marked as found locally rather than from the server.
                    soughtMessage.setFromServer(false);
                    list.add(soughtMessage);

                }
                cursor.close();
            }
        } catch (DbException e) {
            logDbException(e);
        }
        return list;
    }

    private static void logDbException(DbException e) {
        ThrowableExtension.printStackTrace(e);
    }

    @NonNull
    private static SoughtMessage readSoughtMessage(@NonNull Cursor cursor) {
        String conversationId = cursor.getString(cursor.getColumnIndex("conv_id"));
        String msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
        SoughtMessage soughtMessage = new SoughtMessage();
        soughtMessage.setConversationId(conversationId);
        soughtMessage.setLocalMsgId(msgId);
        int cntIndex = cursor.getColumnIndex("cnt");
        soughtMessage.setMatchCount(cntIndex > -1 ? cursor.getInt(cntIndex) : 1);
        int timeIndex = cursor.getColumnIndex("time");
        if (timeIndex > -1) {
            soughtMessage.setLastTime(cursor.getLong(timeIndex));
        }
        return soughtMessage;
    }

    /**
     * A null id is ignored, and a failure is only printed.
     */
    public static void delete(String localMessageId){
        if (localMessageId != null)
        {
            String sql = String.format("delete from %s where msg_id = ?", "search");
            DbUtils utils = IMDbUtils.createMessageIndex();
            try {
                utils.execNonQuery(new SqlInfo(sql, localMessageId));
            }
            catch (DbException e) {
                logDbException(e);
            }
        }
    }

    /**
     * Removes all index entries of the conversation, as deleteAllMessage does after dropping its
     * rows.
     */
    public static void deleteAll(String conversationId) {
        if (conversationId != null)
        {
            String sql = String.format("delete from %s where conv_id = ?", "search");
            DbUtils utils = IMDbUtils.createMessageIndex();
            try {
                utils.execNonQuery(new SqlInfo(sql, conversationId));
            }
            catch (DbException e) {
                logDbException(e);
            }
        }
    }

    /**
     * 删除索引消息，
     */
    private static void deleteIndexEntries(DbUtils utils, String localMsdId, long time) {
        // Only entries of this message id are removed.
        String sql = "delete from " + "search" + " where msg_id = ?";
        // A failed delete is only printed, and saveMessage still inserts afterwards, so an old
        // entry can remain beside the new one.
        try {
            utils.execNonQuery(new SqlInfo(sql, localMsdId));
        } catch (DbException e) {
            logDbException(e);
        }
    }

    /**
     * Used both for indexed text and for query keys, so both sides are tokenised alike.
     */
    private static String splitWords(String key) {
        return SplitWordHelper.getSplitWord().split(key);
    }
}
