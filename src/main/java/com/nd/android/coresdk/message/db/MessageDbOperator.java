/*
 * Stores and reads chat messages in the single messages table of the default IM database, and
 * keeps the full-text index in MessageSearchDb in step on saves, deletes and conversation id
 * moves. Most methods get their DbUtils per call from IMDbUtils.createDefaultIM.
 * saveMessageOnReceived needs a DbUtils from the caller, and syncMessageRead accepts one. Reads
 * that return messages pass rows through processMessage, which fills in data from the stored row,
 * drops rows without a body and then hands each message through the processors loaded once in the
 * static block. Most failures are caught, printed and turned into false, null, 0 or an empty list;
 * only the received-message save path throws DbException.
 */
package com.nd.android.coresdk.message.db;

import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.SqlInfo;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.pool.DeletedMessagePool;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MessageDbOperator {
    /**
     * Set once isAbandon has seen the messages table, and never reset, so later calls skip the
     * existence check; it is a plain static field with no locking.
     */
    private static boolean tableChecked = false;
    /**
     * Filled once by the static block in the order the service loader yields them; processMessage
     * applies them in that order, each one receiving the previous one's result.
     */
    private static final List<IMessageProcessor> processors = new ArrayList<>();

    static {
        Iterator iterator = AnnotationServiceLoader.load(IMessageProcessor.class).iterator();
        while (iterator.hasNext()) {
            IMessageProcessor processor = (IMessageProcessor) iterator.next();
            processors.add(processor);
        }
    }

    //禁止使用无参构造函数
    private MessageDbOperator(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns false only for a missing message, an empty conversation id or a failed write. A
     * message marked not to be saved, or whose local id is in DeletedMessagePool, is skipped yet
     * reported as saved, so a deleted message is not written back. Unlike saveMessageOnReceived,
     * this path does not touch the search index.
     */
    public static boolean saveOrUpdate(final IMMessage message) {
        if (message == null || TextUtils.isEmpty(message.getConversationId())) {
            return false;
        }

        if (!message.isSaveDb() || Instance.get(DeletedMessagePool.class).contains(message.getLocalMsgID())) {
            return true;
        }
        message.pack();
        DbUtils utils = IMDbUtils.createDefaultIM();
        try {
            utils.saveOrUpdate(message, getTableName(message.getConversationId()));
            return true;
        }
        catch (DbException e) {
            logException(e);
            Log.e("chatLog", "saveOrUpdateRoleInfo error:" + message.getDebugString() + "," + e.getMessage());
        }
        return false;
    }

    /**
     * Rethrows DbException instead of catching it, and returns false only for a null message or
     * utils. If a stored row in the same conversation has the same replaceId, the incoming message
     * takes that row's local id, so the write replaces the row instead of adding a second one. A
     * BoxMessageBody whose isNeedReplaceTime is false also keeps the stored time and read flag, so
     * the replacement keeps its place in the time order.
     */
    public static boolean saveMessageOnReceived(final IMMessage message, DbUtils utils) throws DbException {
        if (message == null || utils == null) {
            return false;
        }

        if (!message.isSaveDb() || TextUtils.isEmpty(message.getConversationId())) {
            // 对于不用保存DB的消息，返回true
            return true;
        }
        boolean needReplaceTime = true;
        String replaceId = message.getReplaceId();
        IMMessage messageFromDb = findByReplaceId(message.getConversationId(), replaceId, utils);
        if (messageFromDb != null) {
            if (message.getBody() instanceof BoxMessageBody) {
                needReplaceTime = ((BoxMessageBody) message.getBody()).isNeedReplaceTime();
            }
            message.setLocalMessageId(messageFromDb.getLocalMsgID());
            if (!needReplaceTime) {
                message.setTime(messageFromDb.getTime());
                message.setRead(messageFromDb.isRead());
            }

        }
        saveMessageWithIndex(message,utils);
        return  true;
    }

    /**
     * The search index is updated before the row: recall flags 5 and 2 remove the message's index
     * entry, and any other value re-indexes it. MessageSearchDb catches its own DbExceptions, so
     * an index failure does not stop the row write, which opens no transaction of its own.
     */
    private static void saveMessageWithIndex(IMMessage message, DbUtils utils) throws DbException {
        int recallFlag = message.getRecallFlag();
        if (recallFlag == 5 || recallFlag == 2){
            MessageSearchDb.delete(message.getLocalMsgID());
        }else {
            MessageSearchDb.saveMessage(message);
        }

        utils.saveOrUpdateWithNoTransaction(message, getTableName(message.getConversationId()));
    }

    /**
     * 判断对象是否已经存在当决定抛弃
     */
    public static boolean isAbandon(String sql){
        if (!TextUtils.isEmpty(sql)) {
            DbUtils utils = IMDbUtils.createDefaultIM();
            try {
                if (!tableChecked) {
                    boolean isExis = IMDbUtils.isTableExist(utils.getDatabase(), "messages");
                    if (!isExis) {
                        return false;
                    } else {
                        tableChecked = true;
                    }
                }
                Cursor cursor = utils.execQuery(sql);
                if (cursor != null) {
                    int count = cursor.getCount();
                    cursor.close();
                    return count > 0;
                }
            } catch (DbException e){
                e.printStackTrace();
                Log.w("abandon message", e.getMessage());
            }
        }
        return false;
    }

    /**
     * Looks up the newest unread message of the conversation. When one exists, it is processed and
     * passed to the message service's markMessageRead, and then every row of the conversation is
     * set read in one update. With nothing unread, no call is made and true is returned; false
     * comes only from an empty id, a missing DbUtils or a DbException.
     */
    public static boolean setAllMessageRead(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        DbUtils utils = IMDbUtils.createDefaultIM();
        if (utils == null) {
            return false;
        }
        try {
            Class<IMMessage> messageCls =  IMMessage.class;
            String tableName = getTableName(conversationId);
            final IMMessage msg = utils.findFirst(Selector.from(messageCls, tableName).where("conversationId", "=", conversationId)
                    .and("isRead", "=", 0)
                    .orderBy("time", true), tableName);
            if(msg != null){
                IMCore.instance.getMessageService().markMessageRead(processMessage(msg));
                utils.execNonQuery(new SqlInfo("update messages set isRead = 1 where conversationId = ?", conversationId));
            }

        }
        catch (DbException e) {
            logException(e);
            return false;
        }
        return true;
    }

    /**
     * Marks read every unread row of the conversation whose msgId is at most maxId. A null utils
     * falls back to the default IM database. Only a null conversation id is rejected; an empty one
     * is used as given.
     */
    public static boolean syncMessageRead(String conversationId, long maxId, DbUtils utils) {
        if (conversationId == null) {
            return false;
        }
        if (utils == null){
            utils = IMDbUtils.createDefaultIM();
        }
        try {
            String tableName = getTableName(conversationId);
            // The bound is written as msgId < maxId + 1, so maxId 100 becomes msgId < 101; at
            // Long.MAX_VALUE the addition wraps to Long.MIN_VALUE and no row matches.
            String sql = new StringBuilder().append("update ").append(tableName).append(" set isRead = 1").append(" where isRead = 0 and msgId < ")
                    .append(maxId + 1).append(" and conversationId = ?").toString();
            utils.execNonQuery(new SqlInfo(sql, conversationId));
        }
        catch (DbException e) {
           e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes the row first and then the message's search entry. If the row delete throws, the
     * index entry is left in place and false is returned.
     */
    public static boolean deleteMessage(IMMessage msg) {
        if (msg == null) {
            return false;
        }
        DbUtils utils = IMDbUtils.createDefaultIM();
        try {
            utils.delete(msg, getTableName(msg.getConversationId()));
            MessageSearchDb.delete(msg.getLocalMsgID());
            return true;
        }
        catch (DbException e) {
            logException(e);
            return false;
        }
    }

    /**
     * Deletes every row of the conversation and then all of its search entries; an empty id
     * returns false without touching either.
     */
    public static boolean deleteAllMessage(String conversationId) {
        if (!TextUtils.isEmpty(conversationId)) {
            DbUtils utils = IMDbUtils.createDefaultIM();
            try {
                utils.delete(IMMessage.class, WhereBuilder.b("conversationId", "=", conversationId), getTableName(conversationId));
                MessageSearchDb.deleteAll(conversationId);
                return true;
            }
            catch (DbException e) {
                logException(e);
            }
        }
        return false;
    }

    /**
     * @param time 为0的时候代表取 当前时间之前的
     */
    public static List<IMMessage> getEarlierMessages(String conversationId, long time, int limitCount) {
        List<IMMessage> msgList = new ArrayList<IMMessage>();
        if (limitCount >= 1) {
            if (time == 0) {
                time = Long.MAX_VALUE;
            }

            Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                    .where("time", "<", time)
                    .and("rawMessage", "<>", "")
                    .and("conversationId", "=", conversationId)
                    .orderBy("time", true)
                    .limit(limitCount);
            msgList = getMessageListBySelector(selector);

        }
        return msgList;
    }

    /**
     * 获取从某个时间开始的 包含开始消息的后面的消息
     */
    public static List<IMMessage> getLaterMessages(String conversationId, long time, int limitCount) {
        Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                .where("time", ">=", time)
                .and("rawMessage", "<>", "")
                .and("conversationId", "=", conversationId)
                .orderBy("time", false);

        if (limitCount > 0) {
            selector = selector.limit(limitCount);
        }
        return getMessageListBySelector(selector);
    }

    @Nullable
    private static IMMessage processMessage(IMMessage msg) {

        if (msg != null) {
            msg.initData();
            if(msg.getBody() == null) {
                Log.e("messageDb", "message body is null");
                msg = null;
            } else {
                for (IMessageProcessor processor : processors) {
                    msg = processor.process(msg);
                }
            }
        }
        return msg;
    }

    /**
     * Returns null when the conversation has no row with a non-empty rawMessage, or when the only
     * candidate is dropped by processMessage.
     */
    public static IMMessage getLatestMessage(String conversationId) {
        List<IMMessage> list = getEarlierMessages(conversationId, 0, 1);
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * An empty conversation id drops the conversation filter, so the first row with that local id
     * in any conversation is returned.
     */
    public static IMMessage getMessageByLocalMsgId(String conversationId, String localMsgId) {
        if (TextUtils.isEmpty(localMsgId)) {
            return null;
        }
        Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                .where("localMsgId", "=", localMsgId);
        if (!TextUtils.isEmpty(conversationId)) {
            selector.and("conversationId", "=", conversationId);
        }
        return processMessage(findFirstMessage(selector));
    }

    /**
     * If several rows share the same time, only the first one found is returned.
     */
    public static IMMessage getMessageByTime(String conversationId, long time) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                .where("time", "=", time).and("conversationId", "=", conversationId);
        IMMessage msg = findFirstMessage(selector);
        return processMessage(msg);
    }

    /**
     * An msgId below 1 returns null without a query, so rows whose msgId was negated by
     * resetMessageConversationIdAndMsgId cannot be found here.
     */
    public static IMMessage getMessageByMsgId(String conversationId, long msgId) {
        if (TextUtils.isEmpty(conversationId) || msgId < 1) {
            return null;
        }
        Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                .where("msgId", "=", msgId)
                .and("conversationId", "=", conversationId);
        IMMessage msg = findFirstMessage(selector);
        return processMessage(msg);
    }

    /**
     * The argument is ignored: every message lives in the one messages table, the same name that
     * other queries in this class hard-code.
     */
    private static String getTableName(String sessionId) {
        return "messages";
    }

    /**
     * Counts every row of the conversation, including rows with an empty rawMessage that the list
     * queries skip; a DbException reads as no messages.
     */
    public static boolean hasMessage(String conversationId) {
        if (!TextUtils.isEmpty(conversationId)) {
            DbUtils db = IMDbUtils.createDefaultIM();
            try {
                Class<IMMessage> messageClass = IMMessage.class;
                String tableName = getTableName(conversationId);
                int count = (int) db.count(Selector.from(messageClass, tableName).where("conversationId", "=", conversationId), tableName);
                return count > 0;
            }
            catch (DbException e) {
                logException(e);
            }
        }
        return false;
    }

    /**
     * Returns null without a query when replaceId is empty, which makes saveMessageOnReceived
     * store the message as new. The found row is processed, so a row without a body also counts as
     * not found.
     */
    private static IMMessage findByReplaceId(String sessionId, String replaceId, DbUtils utils) throws DbException {
        if ((utils == null) || (TextUtils.isEmpty(replaceId))) {
            return null;
        }

        Class<IMMessage> cls = IMMessage.class;
        String tableName = getTableName(sessionId);
        IMMessage result = utils.findFirst(Selector.from(cls, tableName).
                where("replaceId", "=", replaceId).and("conversationId", "=", sessionId), tableName);
        return processMessage(result);
    }

    /**
     * The two updates run on separate databases with no shared transaction. If the index update
     * throws, the rows have already moved and false is returned.
     */
    public static boolean resetMessageConversationId(String oldConversationId, String conversationId) {
        if (TextUtils.isEmpty(oldConversationId) || TextUtils.isEmpty(conversationId)) {
            return false;
        }
        DbUtils utils = IMDbUtils.createDefaultIM();
        try {
            utils.execNonQuery(new SqlInfo("update messages set conversationId = ? where conversationId = ?",
                    conversationId, oldConversationId));
            // The search index keeps the id a message was sent under, so its entries move as well.
            IMDbUtils.createMessageIndex().execNonQuery(new SqlInfo("update search set conv_id = ? where conv_id = ?",
                    conversationId, oldConversationId));
            return true;
        }
        catch (DbException e) {
            logException(e);
        }
        return false;
    }

    /**
     * Moves rows to the new id and flips the sign of each msgId, so 42 becomes -42. Only the
     * messages table is changed here; the search index keeps the old conversation id.
     */
    public static boolean resetMessageConversationIdAndMsgId(String oldConversationId, String conversationId) {
        if (TextUtils.isEmpty(oldConversationId) || TextUtils.isEmpty(conversationId)) {
            return false;
        }
        DbUtils utils = IMDbUtils.createDefaultIM();
        try {
            utils.execNonQuery(new SqlInfo("update messages set conversationId = ? , msgId = msgId * -1 where conversationId = ?",
                    conversationId, oldConversationId));
            return true;
        }
        catch (DbException e) {
            logException(e);
        }
        return false;
    }

    private static void logException(Exception e) {
        if (e == null) {
            return;
        }
        e.printStackTrace();
    }

    /**
     * An msgSeq below 1 returns null; as in getMessageByLocalMsgId, an empty conversation id
     * searches all conversations.
     */
    public static IMMessage getMessageByMsgSeq(String conversationId, long msgSeq) {
        if (msgSeq < 1) {
            return null;
        }

        Selector selector = Selector.from(IMMessage.class, "messages")
                .where("msgSeq", "=", msgSeq);
        if (!TextUtils.isEmpty(conversationId)) {
            selector.and("conversationId", "=", conversationId);
        }
        return processMessage(findFirstMessage(selector));
    }

    /**
     * Returns the raw row without processMessage, which each caller applies itself. A DbException
     * is printed and returns null, which looks the same as no match.
     */
    private static IMMessage findFirstMessage(Selector selector) {
        if (selector == null) {
            return null;
        }
        DbUtils utils = IMDbUtils.createDefaultIM();
        if (utils != null) {
            try {
                return utils.findFirst(selector, "messages");
            }
            catch (DbException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Never returns null: a null selector, a missing DbUtils or a DbException give an empty list.
     * Rows that processMessage turns into null are left out, and the rest keep the selector's
     * order.
     */
    public static List<IMMessage> getMessageListBySelector(Selector selector) {
        List<IMMessage> msgList = new ArrayList<IMMessage>();
        if (selector == null) {
            return msgList;
        }

        DbUtils utils = IMDbUtils.createDefaultIM();
        if (utils != null) {
            try {
                List<IMMessage> tmpList = utils.findAll(selector, "messages");
                if(tmpList != null) {
                    final int count = tmpList.size();
                    for (int i = 0; i < count; i ++) {
                        IMMessage msg = tmpList.get(i);
                        msg = processMessage(msg);
                        if(msg != null) {
                            msgList.add(msg);
                        }
                    }
                }
            }
            catch (DbException e) {
                e.printStackTrace();
            }
        }
        return msgList;
    }

    /**
     * Shares buildUnreadWhere with getUnreadMessageCount and returns the matching rows newest
     * first.
     */
    public static List<IMMessage> getAllUnreadMessage(String conversationId, long maxId){
        Selector selector = Selector.from(IMMessage.class, getTableName(conversationId)).where(buildUnreadWhere(conversationId, maxId))
                .orderBy("time", true);
        return getMessageListBySelector(selector);
    }

    /**
     * Counts raw rows, so a row without a body is counted here but dropped by getAllUnreadMessage;
     * an empty id or a DbException gives 0.
     */
    public static int getUnreadMessageCount(String conversationId, long maxId) {
        int count = 0;
        if (!TextUtils.isEmpty(conversationId)) {
            DbUtils db = IMDbUtils.createDefaultIM();
            try {
                String tableName = getTableName(conversationId);
                count = (int) db.count(Selector.from(IMMessage.class, tableName).where(buildUnreadWhere(conversationId, maxId)), tableName);
            }
            catch (DbException e) {
                logException(e);
            }
        }
        return count;
    }

    //区别 ：已取消的不会计入未读
    private static WhereBuilder buildUnreadWhere(String conversationId, long maxId){
       // Only an msgId greater than maxId counts, so maxId 100 keeps messages from 101 up. The
       // sender filter reads the current user's uri at each call.
       return WhereBuilder
                .b("rawMessage", "<>", "")
                .and("recall_flag", "<>", 5)//已经撤回的消息不是未读消息了
                .and("sender", "<>", IMSDKGlobalVariable.getCurrentUri())//自己发送的消息不会未读消息
                .and("msgId", ">", maxId)
                .and("conversationId", "=", conversationId);
    }

    /**
     * Returns rows of the conversation with status 1, in the order the database gives them.
     */
    public static List<IMMessage> getAllSendingMessage(String conversationId){
        Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                .where("status", "=", 1)
                .and("conversationId", "=", conversationId);
        return getMessageListBySelector(selector);
    }

    /**
     * Matches the ids across all conversations with one in clause, ordered by time in the
     * selector's default direction; ids with no row are simply absent.
     */
    public static List<IMMessage> getMessageByIds(List<String> localMsgIdList){
        if (ArrayUtils.isEmpty(localMsgIdList)) {
            return new ArrayList<>();
        }
        Selector selector = Selector.from(IMMessage.class, "messages").where("localMsgId", "in", localMsgIdList)
                .orderBy("time");
        return getMessageListBySelector(selector);
    }

    /**
     * Covers every conversation rather than one, and applies no ordering.
     */
    public static List<IMMessage> getAllUnSuccessMessage() {
            Selector selector = Selector.from(IMMessage.class, "messages").where("status", "=", 2)
                    .or("status", "=", 1);
            return getMessageListBySelector(selector);
    }

    /**
     * Writes only the named columns to the row with the message's local id, and does not update
     * the search index. It returns false without writing for a null message, a null column list or
     * a message not meant for the database.
     */
    public static boolean update(IMMessage imMessage, String... updateColumnNames) {
        if (imMessage != null && updateColumnNames != null && imMessage.isSaveDb()) {
            DbUtils utils = IMDbUtils.createDefaultIM();
            String localMsgId = imMessage.getLocalMsgID();
            if (utils != null) {
                try {
                    utils.update(imMessage, WhereBuilder.b("localMsgId", "=", localMsgId), updateColumnNames);
                    return true;
                } catch (DbException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return false;
    }

    /**
     * Builds the where clause as raw text. The id is quoted with its single quotes doubled, so a'b
     * becomes 'a''b', and a null id becomes the text 'null'. Among matching rows, the one with the
     * highest msgid is taken.
     */
    public static IMMessage getLatestValidMessage(String conversationId) {

        //status = 6 or status = 3
        String safeConversationId = conversationId == null ? null : conversationId.replace("'", "''");
        String expr = String.format(Locale.getDefault(), " messages.conversationId = '%s' and status in (%d,%d) order by msgid desc", safeConversationId, 6, 3);
        Selector selector = Selector.from(IMMessage.class, "messages").expr(expr);

        return processMessage(findFirstMessage(selector));

    }
}
