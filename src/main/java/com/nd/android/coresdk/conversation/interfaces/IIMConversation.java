package com.nd.android.coresdk.conversation.interfaces;

import com.nd.android.coresdk.business.IBusiness;
import com.nd.android.coresdk.common.enumConst.Direction;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;

import java.util.List;

import rx.Observable;

/**
 * A single conversation: its messages, unread count, observers and sending. Instances are
 * comparable, so conversation lists can be sorted.
 */
@SuppressWarnings("unused")
public interface IIMConversation extends Comparable<IIMConversation> {
    /**
     * Key strings for a conversation-id lookup and its result values.
     */
    String ACTION_GET_CONVERSATION_ID = "ACTION_GET_CONVERSATION_ID";
    String RESULT_CONVERSATION_ID = "RESULT_CONVERSATION_ID";
    String RESULT_CONTACT_ID = "RESULT_CONTACT_ID";
    /**
     * 会话ID
     *
     * @return 会话ID
     */
    String getConversationId();

    int getEntityGroupTypeValue();

    <T extends IBusiness> T getBusiness(Class<T> clazz);

    String getChatterURI();

    /**
     * 获取未读消息数量
     *
     * @return 未读消息数量
     */
    int getUnreadMessageAmount();

    /**
     * 保存或更新消息到数据库，如果消息已经存在，则更新，否则插入，同时更新会话的最后消息
     *
     * @param message 消息实例
     */
    void saveOrUpdateMessage(IMessage message);

    /**
     * The flag is an int bit field. Observers see the old and new value through
     * onMessageFlagChanged.
     */
    void updateMessageFlag(IMessage message, int flag);
    /**
     * Observers get send, receive, recall, flag-change and delete events for this conversation.
     * Remove them with removeMessageObserver to stop the callbacks.
     */
    void addMessageObserver(IMessageObserver observer);

    /**
     * Returns whether the recall was accepted. Observers are told through onMessageRecalled.
     */
    boolean recallMessage(IMessage msg);

    void removeMessageObserver(IMessageObserver observer);

    /**
     * The most recent message, which saveOrUpdateMessage keeps current.
     */
    IMessage getConversationLastMessage();

    /**
     * 获得最后一条消息的时间
     *
     * @return 获得最后一条消息的时间
     */
    long getLastMsgTime();

    /**
     * 获取更多消息从某时间开始
     *
     * @param startTime
     *            开始时间戳
     * @param amount
     *            获取个数
     * @param direction
     *            数据获取方向
     * @return 消息列表
     */
    List<IMessage> getMoreMessages(long startTime, int amount,
                                   Direction direction);

    /**
     * 删除某条具体的消息
     *
     * @param message
     *            消息实例
     * @return true表示成功,false表示失败
     */
    boolean deleteMessage(IMessage message);

    /**
     * 清空某个会话的所有消息，只能删除同一个会话的消息
     *
     * @return true表示成功,false表示失败
     */
    boolean deleteAllMessages();


    /**
     * @param localID
     *            消息id
     * @return 根据消息id得到消息实例
     */
    IMessage getMessageByLocalId(String localID);

    /**
     * 清空某个会话的未读消息数，更改某个会话所有消息的已读状态
     *
     * @return true表示成功,false表示失败
     */
    boolean setAllMessagesRead();

    /**
     * 设置某一条消息被阅读
     *
     * @param message
     *            消息
     */
    void setMessageRead(IMMessage message);

    /**
     * 发送消息，该操作是异步的
     *
     * @param message
     *            消息
     */
    boolean sendMessage(IMessage message);

    /**
     * 发送消息
     *
     * @param message
     *            消息
     */
    Observable<Void> getSendMessageObservable(final IMessage message);
}
