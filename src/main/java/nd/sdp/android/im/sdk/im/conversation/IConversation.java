/*
 * Declares the SDK contract for one conversation: identity, unread-count and time accessors,
 * sending, history paging, deletion, read state, extension info, business lookup and observer
 * registration. Getters marked with MatchColumn pair with columns of the "conversation" table
 * named by TableName, for the search adapter's SQL builder. Queries that can take time return
 * RxJava Observables, while the others return their result directly. Implementations are
 * Comparable with each other.
 */
package nd.sdp.android.im.sdk.im.conversation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.nd.android.coresdk.business.IBusiness;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.MatchColumn;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.TableName;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

import rx.Observable;

@TableName("conversation")
public interface IConversation extends Comparable<IConversation>{
    /**
     * These three String constants hold values equal to their own names.
     */
    public static final String ACTION_GET_CONVERSATION_ID = "ACTION_GET_CONVERSATION_ID";
    public static final String RESULT_CONTACT_ID = "RESULT_CONTACT_ID";
    public static final String RESULT_CONVERSATION_ID = "RESULT_CONVERSATION_ID";

    @MatchColumn("unReadCount")
    public int getUnreadMessageAmount();

    @MatchColumn("entityGroupType")
    public int getEntityGroupTypeValue();

    public MessageEntity getChatterEntity();

    @MatchColumn("contactId")
    public String getChatterURI();

    @MatchColumn("conversationId")
    public String getConversationId();

    public boolean sendMessage(ISDPMessage imMessage);

    /**
     * Returns null when no extension of the given type is held.
     */
    @Nullable
    public <T extends IConversationExt> T getExtraInfo(@NonNull Class<T> clsType);

    public <T extends IConversationExt> Observable<Pair<T, Boolean>> getExtObservable(Class<T> clsType);

    @MatchColumn("time")
    public long getLastMsgTime();

    /**
     * Mutable holder for a page of history. Its public fields stay null or zero until an
     * implementation fills them in.
     */
    public static class QueryHistoryResult {
        public String conversationId;

        public ArrayList<ISDPMessage> messages;
        
        public long minMsgId;
        
        public long maxMsgId;

        public QueryHistoryResult() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * types is varargs, so callers may pass no types at all.
     */
    public Observable<QueryHistoryResult> getHistoryMessages(long serverMsgId, int maxCount, int... types);

    /**
     * Asynchronous and keyed by a server message id, whereas getEarlierMessages below is
     * synchronous and keyed by a message object.
     */
    public Observable<List<ISDPMessage>> getLaterMessages(long serverMsgId, int maxCount);

    public List<ISDPMessage> getEarlierMessages(ISDPMessage baseMsg, int maxCount);

    public Observable<Integer> getUnreadCountObservable();

    /**
     * getLatestMessage returns the latest message synchronously; getLatestMsg below delivers it
     * through an Observable.
     */
    public ISDPMessage getLatestMessage();

    public Observable<ISDPMessage> getLatestMsg();

    public boolean deleteMessage(ISDPMessage message);

    public boolean deleteAllMessages();

    public boolean setAllMessagesRead();

    /**
     * Looks up a business component by its class; the returned type is the type the caller asked
     * for.
     */
    public <T extends IBusiness> T getBusiness(Class<T> businessClass);

    public ISDPMessage getMessageById(String messageId);

    /**
     * extraInfo must not be null, and the same rule holds for deleteExtraInfo.
     */
    public boolean saveOrUpdateExtraInfo(@NonNull IConversationExt extraInfo);

    public boolean deleteExtraInfo(@NonNull IConversationExt extraInfo);

    void saveOrUpdateMessage(ISDPMessage sdpMessage);

    /**
     * 添加消息监听器
     * @param observer
     *
     * */
    void addConversationObserver(IConversationObserver observer);

    /**
     * 移除监听器
     * @param observer
     *
     * */
    void removeConversationObserver(IConversationObserver observer);
    /**
     * 设置一个已存储的消息为已读
     * @param message
     * */
    void setMessageRead(ISDPMessage message);
    /**
     * 撤回消息
     *
     * */
    boolean recallMessage(ISDPMessage message);
    /**
     * 搜索符合条件的消息
     *
     * @param keyword 搜索关键字
     * @param startMsgId 搜索起始消息Id
     * @param scope 搜索范围
     * @param uid 发送消息的用户ID
     * @param desc 排序方式
     *
     * */
    List<ISDPMessage> searchHistory(String keyword, long startMsgId, int scope, String uid , String desc) throws DaoException;

    /**
     * 更新消息的Flag
     *
     * @param message 需要更新的消息
     * @param flag 待存入的flag
     * */
    void updateMessageFlag(ISDPMessage message, int flag);

}
