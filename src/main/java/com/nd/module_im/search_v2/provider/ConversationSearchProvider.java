/*
 * Local provider that runs a SearchFilter over conversations: the fixed list given at construction
 * or, when that list is null, every conversation from the IM manager, fetched again on each call.
 */
package com.nd.module_im.search_v2.provider;

import android.support.annotation.Nullable;

import com.nd.module_im.search_v2.filter.SearchFilter;
import com.nd.module_im.search_v2.item.SearchItem;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class ConversationSearchProvider<T extends SearchItem> implements SearchProvider<T> {
    public final SearchFilter<T> source;

    @Nullable private final List<IConversation> conversations;
    public ConversationSearchProvider(SearchFilter<T> source) {
        this(source, null);
    }
    public ConversationSearchProvider(SearchFilter<T> source, @Nullable List<IConversation> conversations) {
        this.source = source;
        this.conversations = conversations;
    }

    /**
     * offset and limit are ignored; the filter always gets the whole list, with true as its last
     * argument.
     */
    @Override public List<T> search(String query, int offset, int limit) throws Throwable {
        List<IConversation> list = conversations == null ? _IMManager.instance.getAllConversations() : conversations;
        return source.filter(list, query,true);
    }

    @Override public boolean isRemote() {
        return false;
    }
}
