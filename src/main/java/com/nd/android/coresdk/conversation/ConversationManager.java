package com.nd.android.coresdk.conversation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKConst;
import com.nd.android.coresdk.common.singleInstanceInterface.Removable;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.conversation.interfaces.OnConversationRemovedListener;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.service.ConversationService;
import com.nd.android.coresdk.transportLayer.request.QueryPartnerReadCursorHelp;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The current account's conversations: kept in memory once read from or created in the
 * "conversation" table, and published as a list (newest first) after each change.
 */
public class ConversationManager implements ConversationService, Removable {
    /** Conversations by their local id (the key of their row). */
    private final Map<String, IIMConversation> conversations = new ConcurrentHashMap<>();
    private final BehaviorSubject<List<IIMConversation>> listSubject = BehaviorSubject.create();
    private volatile boolean loaded;

    private ConversationManager() {
    }

    private static String key(IIMConversation conversation) {
        if (conversation instanceof IMConversationImpl) {
            return ((IMConversationImpl) conversation).getBean().getLocalConversationId();
        }
        return conversation.getConversationId();
    }

    private synchronized IIMConversation cache(IIMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        IIMConversation old = conversations.get(key(conversation));
        if (old != null) {
            return old;
        }
        conversations.put(key(conversation), conversation);
        return conversation;
    }

    /** Reads the recent conversations from the table once. */
    private void load() {
        if (loaded) {
            return;
        }
        synchronized (this) {
            if (!loaded) {
                for (IIMConversation conversation : ConversationDbOperator.getAllConversation(IMSDKConst.CONVERSATION_COUNT)) {
                    cache(conversation);
                }
                loaded = true;
            }
        }
    }

    /** The conversation of this id (the server's or the local one), from memory or the table. */
    @Override
    @Nullable
    public IIMConversation getConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        IIMConversation conversation = getConversationFromCache(conversationId);
        return conversation != null ? conversation : cache(ConversationDbOperator.getConversation(conversationId));
    }

    @Nullable
    public IIMConversation getConversationFromCache(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        IIMConversation conversation = conversations.get(conversationId);
        if (conversation != null) {
            return conversation;
        }
        for (IIMConversation c : conversations.values()) {
            if (conversationId.equals(c.getConversationId())) {
                return c;
            }
        }
        return null;
    }

    /** The conversation with a contact (a user's uri, a group's id) of an entity group type. */
    @Override
    @Nullable
    public IIMConversation getConversationByUri(String uri, int entityGroupType) {
        IIMConversation conversation = getConversationByUriFromCache(uri, entityGroupType);
        return conversation != null ? conversation
                : cache(ConversationDbOperator.getConversationByUri(uri, entityGroupType));
    }

    @Nullable
    public IIMConversation getConversationByUriFromCache(String uri, int entityGroupType) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        for (IIMConversation c : conversations.values()) {
            if (uri.equals(c.getChatterURI()) && c.getEntityGroupTypeValue() == entityGroupType) {
                return c;
            }
        }
        return null;
    }

    /**
     * The conversation with a contact, made (and stored) where there is none yet; conversationId
     * null: the server's id is asked for by the conversation's creator. The first of members is the
     * contact's kind (MessageEntity), where the caller gives it.
     */
    @Override
    @Nullable
    public IIMConversation createConversation(@Nullable String conversationId, @NonNull String uri,
                                              int entityGroupType, int... members) {
        IIMConversation conversation = TextUtils.isEmpty(conversationId) ? null : getConversation(conversationId);
        if (conversation == null) {
            conversation = getConversationByUri(uri, entityGroupType);
        }
        if (conversation != null) {
            return conversation;
        }
        ConversationBean bean = new ConversationBean(conversationId, uri, entityGroupType);
        if (members.length > 0) {
            bean.setContactType(members[0]);
        }
        conversation = IMConversationImpl.createInstance(bean);
        if (conversation == null) {
            return null;
        }
        conversation = cache(conversation);
        if (conversation instanceof IMConversationImpl) {
            ConversationDbOperator.saveOrUpdateConversation((IMConversationImpl) conversation);
        }
        triggerChangeList();
        return conversation;
    }

    /** Forgets the conversation and deletes its row; its listeners hear of it. */
    @Override
    public boolean removeConversation(String conversationId) {
        IIMConversation conversation = getConversationFromCache(conversationId);
        String localId = conversationId;
        if (conversation != null) {
            localId = key(conversation);
            conversations.remove(localId);
        }
        boolean removed = ConversationDbOperator.deleteConversation(conversationId);
        for (OnConversationRemovedListener listener : AnnotationServiceLoader.load(OnConversationRemovedListener.class)) {
            listener.remove(localId);
        }
        triggerChangeList();
        return removed;
    }

    /** The recent conversations, newest first. */
    @Override
    public List<IIMConversation> getAllRecentConversations() {
        load();
        List<IIMConversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list);
        return list;
    }

    /** The conversations with agents (their contact ids in the agents' range). */
    public List<IIMConversation> getAllAgentConversation() {
        List<IIMConversation> list = new ArrayList<>();
        for (IIMConversation conversation : ConversationDbOperator.getAllAgentConversation(IMSDKConst.CONVERSATION_COUNT)) {
            list.add(cache(conversation));
        }
        return list;
    }

    /** The recent conversations now, and again after each change. */
    public Observable<List<IIMConversation>> getConversations() {
        if (!listSubject.hasValue()) {
            triggerChangeList();
        }
        return listSubject.asObservable();
    }

    /** Asks how far the partners of the person-to-person conversations have read. */
    public void getPartnerReadCursorBatch() {
        List<PartnerInfo> partners = new ArrayList<>();
        for (IIMConversation conversation : getAllRecentConversations()) {
            String partner = conversation.getChatterURI();
            if (conversation.getEntityGroupTypeValue() == 0 && IMSDKMessageUtils.isPersonalUser(partner)) {
                partners.add(new PartnerInfo(conversation.getConversationId(), partner));
            }
        }
        QueryPartnerReadCursorHelp.queryReadCursors(partners);
    }

    /** Publishes the conversation list again (a conversation or its last message changed). */
    public void triggerChangeList() {
        listSubject.onNext(getAllRecentConversations());
    }
}
