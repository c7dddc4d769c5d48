/*
 * Defines the single operation each search filter provides: turning conversations, a keyword and a
 * pinyin flag into typed search items.
 */
package com.nd.module_im.search_v2.filter;

import com.nd.module_im.search_v2.item.SearchItem;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public interface SearchFilter<T extends SearchItem> {

    public List<T> filter(List<IConversation> conversationList, String keyword, boolean compareWithPinyin);
}
