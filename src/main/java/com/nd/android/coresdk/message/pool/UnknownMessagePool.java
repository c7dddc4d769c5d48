/*
 * Holds messages that could not be parsed, grouped by conversation id, until one of two things
 * happens. processMessage hands them back to normal receipt handling, optionally under a new
 * conversation id. abandonMessage acks them and adds them to the inbox. A second map records
 * conversation ids per nonzero conversation type, so abandonAll can discard every pooled
 * conversation of one type. Changes to the conversation map run inside
 * synchronized(messagesByConversation). Removing the last conversation emits 0 on the subject
 * exposed by getUnknownMessageCountObservable, and clear errors that subject and replaces it.
 */
package com.nd.android.coresdk.message.pool;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 未知的消息不能解析，但是需要发送回执。所以暂时保存到该池中，
 * 如果有直观的消息payload，则存放到正常流程,否则就会被废弃
 */
public class UnknownMessagePool implements Clearable {

    //以会话id为索引做一个列表缓存
    private final ConcurrentHashMap<String, List<IMMessage>> messagesByConversation = new ConcurrentHashMap<>();

    //池中的会话全部移除时发出0
    private PublishSubject<Integer> unknownCountSubject = PublishSubject.create();

    /**
     * 辅助cid，根据会话类型分
     */
    private ConcurrentHashMap<Integer, Set<String>> conversationIdsByType = new ConcurrentHashMap<>();

    /**
     * No public constructor; the shared instance comes from getInstance.
     */
    private UnknownMessagePool() {
    }

    public static UnknownMessagePool getInstance() {
        // Obtains the instance from Instance.get keyed by this class rather than by constructing
        // one.
        return Instance.get(UnknownMessagePool.class);
    }

    /**
     * 添加到未知消息池中，并归入对应的集合
     */
    public void addMessage(IMMessage message) {
        // A message without a conversation id has no key to be filed under, so it is dropped
        // without being pooled.
        if (message == null || message.getConversationId() == null) {
            return;
        }
        String key = message.getConversationId();
        // The type index is updated before taking the lock; it uses concurrent sets, so it does
        // not need the lock.
        recordConversationType(message);
        Log.d("_UnknownMessagePool", "addToMap:key=" + key + ",inboxId=" + message.getInboxMsgId());
        synchronized (messagesByConversation) {
            List<IMMessage> messages = messagesByConversation.get(key);
            if (messages != null) {
                // contains relies on IMMessage.equals, so adding an equal message twice keeps a
                // single copy.
                if (!messages.contains(message)) {
                    messages.add(message);
                }
            } else {
                // The first message of a conversation creates its list; later ones append to it
                // under the same lock.
                List<IMMessage> value = new ArrayList<>();
                value.add(message);
                messagesByConversation.put(key, value);
            }
        }
    }

    private void recordConversationType(@NonNull IMMessage message) {
        int conversationType = message.getConversationType();
        // Type 0 is never indexed, so abandonAll(0) finds no ids.
        if (conversationType != 0) {
            Set<String> set = conversationIdsByType.get(conversationType);
            if (set == null) {
                // newSetFromMap over a ConcurrentHashMap gives a thread-safe set, needed because
                // this runs outside the synchronized block.
                set = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
                // putIfAbsent keeps a set another thread stored first, and that stored set is the
                // one written to just below.
                Set<String> existing = conversationIdsByType.putIfAbsent(conversationType, set);
                if (existing != null) {
                    set = existing;
                }
            }
            // Ids stay in this set after their conversation is removed; only clear empties it, and
            // abandonMessage returns early for ids with no pooled messages.
            set.add(message.getConversationId());
        }
    }

    /**
     * 已经知道某种类型的处理方式，所以要更新对应的消息
     */
    public void processMessage(String conversationId, String... newConversationId) {
        // A null or empty id has no pooled messages, so nothing is delivered.
        if (TextUtils.isEmpty(conversationId)) {
            //没有会话
            return;
        }
        List<IMMessage> messageList;
        // Reading and removing under one lock means a concurrent addMessage either lands in this
        // list first or starts a fresh list afterwards, never in a list already detached.
        synchronized (messagesByConversation) {
            messageList = messagesByConversation.get(conversationId);
            // The removal runs even when no list was found, so with an otherwise empty pool each
            // call emits 0 again.
            removeConversation(conversationId);
        }
        // Only the first vararg is used; any further new ids are ignored.
        String newCid = null;
        if (newConversationId != null && newConversationId.length > 0) {
            newCid = newConversationId[0];
        }
        if (messageList != null && !messageList.isEmpty()) {
            Log.d("_UnknownMessagePool", "processMessage:key=" + conversationId);

            // Sorting relies on IMMessage's natural ordering, and messages are delivered in that
            // order.
            Collections.sort(messageList);
            int size = messageList.size();
            for (int i = 0; i < size; i++) {
                IMMessage message = messageList.get(i);
                Log.d("_UnknownMessagePool", "removeFromUnknownMessages:key=" + conversationId + ",inboxId=" + message
                        .getInboxMsgId());
                // With a new id each message is moved and its msgId negated, e.g. 42 becomes -42.
                if (newCid != null) {
                    message.setConversationId(newCid);
                    message.setMsgId(message.getMsgId() * -1);
                }
                // Delivery happens outside the lock, after the list was detached from the map.
                IMSDKMessageUtils.onMessageReceived(message);
            }
        }
    }

    /**
     * 废弃某一组消息
     */
    public void abandonMessage(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        Log.d("_UnknownMessagePool", "abandonMessage:key=" + conversationId);
        // Unlike processMessage, acking happens while the lock is held, so addMessage calls wait
        // until the whole group is handled.
        synchronized (messagesByConversation) {
        List<IMMessage> messages = messagesByConversation.get(conversationId);
        // A null or empty list means there is nothing to ack, and the conversation is left as is.
        if (ArrayUtils.isEmpty(messages)) {
            return;
        }
        int len = messages.size();
        for (int i = 0; i < len; i++) {
            IMMessage message = messages.get(i);
            Log.d("_UnknownMessagePool", "abandonMessage:key=" + conversationId + ",inboxId=" + message.getInboxMsgId());
            // Each message is acked and added to the inbox, with the conversation id included in
            // the reason string.
            IMSDKMessageUtils.ackAndAddToInbox(message, "abandonMessage:key=" + conversationId);
        }
        // The conversation leaves the pool only after all its messages have been acked.
        removeConversation(conversationId);
        }
    }

    /**
     * 废弃某一业务的会话
     */
    public void abandonAll(int conversationType) {
        Log.d("PspAssistantHelper", "abandonAll: ");
        // The set is backed by a ConcurrentHashMap, so iterating while other threads add ids does
        // not throw ConcurrentModificationException.
        Set<String> conversationIds = conversationIdsByType.get(conversationType);
        if (conversationIds != null) {
            for (String id : conversationIds) {
                abandonMessage(id);
            }
        }
    }

    /**
     * Both callers hold the messagesByConversation lock here; 0 is emitted whenever the map is
     * empty after the removal.
     */
    private void removeConversation(String key) {
        messagesByConversation.remove(key);
        if (messagesByConversation.size() == 0) {
            unknownCountSubject.onNext(0);
        }
    }

    @Override
    public void clear() {
        // Subscribers see an error only when messages are still pooled; the subject is then
        // replaced so later subscribers get a live one. An empty pool keeps its subject.
        if (messagesByConversation.size() > 0) {
            unknownCountSubject.onError(new IMCoreException());
            unknownCountSubject = PublishSubject.create();
        }
        messagesByConversation.clear();
        conversationIdsByType.clear();
    }

    /**
     * 监听未知消息池的消息数量
     */
    public Observable<Integer> getUnknownMessageCountObservable() {
        // An empty pool emits 0 at once and completes; otherwise the subscriber waits until
        // removing a conversation leaves the pool empty.
        return messagesByConversation.isEmpty() ? Observable.just(0) : unknownCountSubject.asObservable();
    }
}
