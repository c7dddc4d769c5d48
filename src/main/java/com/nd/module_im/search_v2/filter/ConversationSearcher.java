/*
 * Runs a SearchFilter over a list of conversations and returns whatever items it produces. The
 * list is the one given at construction or, if none was given, all conversations from the IM
 * manager, and it is sorted in place before filtering. The class also holds two helpers shared by
 * the filters: one recognises the three agent entities and one normalises text for
 * case-insensitive matching.
 */
package com.nd.module_im.search_v2.filter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class ConversationSearcher<T extends SearchItem> {

    private final SearchFilter<T> filter ;
    /**
     * Null means each search fetches the full conversation list afresh.
     */
    @Nullable
    private List<IConversation> conversations;

    public ConversationSearcher(SearchFilter<T> filter) {
        this(filter, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ConversationSearcher(SearchFilter<T> filter ,@Nullable List<IConversation> conversations){
        this.filter = filter ;
        this.conversations = conversations;
    }

    public List<T> search(String query , boolean compareWithPinyin) {
        List<IConversation> conversationList = conversations ;
        if( conversations == null ){
            conversationList = _IMManager.instance.getAllConversations();
        }

        if (conversationList != null) {
            // Sorting changes the list itself, whether it was passed in or returned by the
            // manager, and uses the conversations' natural ordering.
            Collections.sort(conversationList);
        }

        return(filter.filter(conversationList,query,compareWithPinyin));
    }

    public static boolean isAgentEntity(MessageEntity messageEntity) {
        return  messageEntity == MessageEntity.GROUP_AGENT ||
                messageEntity == MessageEntity.FRIEND_AGENT ||
                messageEntity == MessageEntity.PSP_AGENT;
    }

    /**
     * Null and empty strings come back unchanged; anything else is uppercased, so "ab" becomes
     * "AB".
     */
    public static String normalize(String string) {
        return TextUtils.isEmpty(string) ? string : string.toUpperCase();
    }
}
