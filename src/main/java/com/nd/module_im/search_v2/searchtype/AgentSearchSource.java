/*
 * Supplies the agent-conversation search window by matching the list from
 * ConversationUtils.getAllAgentConversations through an AgentSearchFilter. getSections builds its
 * single ConversationSearchProvider once and keeps it in a field. search fetches the conversation
 * list again on every call, so the two paths can work from lists fetched at different times. A
 * click creates a new instance of the stored AgentClickAction class and hands it the view, item
 * and params.
 */
package com.nd.module_im.search_v2.searchtype;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.callback.ItemClickListener;
import com.nd.module_im.search_v2.filter.AgentSearchFilter;
import com.nd.module_im.search_v2.filter.ConversationSearcher;
import com.nd.module_im.search_v2.item.MessageItem;
import com.nd.module_im.search_v2.provider.ConversationSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class AgentSearchSource implements SearchSource<MessageItem> {


    /**
     * Instantiated by reflection on every click, so the class needs an accessible no-argument
     * constructor.
     */
    private final Class<SearchSourceFactory.AgentClickAction> clickHandlerClass;
    private ArrayList<SearchProvider<MessageItem>> sections;

    public AgentSearchSource(Class<SearchSourceFactory.AgentClickAction> clickHandlerClass) {
        this.clickHandlerClass = clickHandlerClass;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @StringRes
    @Override
    public int getTitle() {
        return R.string.im_chat_search_agent;
    }

    @Override
    public ArrayList<SearchProvider<MessageItem>> getSections() {
        // Built only on the first call and reused afterwards, so the agent conversation list is
        // fetched once for the sections of this instance.
        if (sections == null) {
            sections = new ArrayList<>();
            List result = ConversationUtils.getAllAgentConversations();
            AgentSearchFilter filter = new AgentSearchFilter();
            sections.add(new ConversationSearchProvider<>(filter, result));
        }
        return sections;
    }

    @Override
    public boolean onItemClick(View view, MessageItem item, Bundle params) {
        try {
            // The raw cast lets the AgentClickAction class act as an
            // ItemClickListener<MessageItem>. A fresh listener is made per click, so no state
            // carries over between clicks.
            ItemClickListener<MessageItem> action = (ItemClickListener)clickHandlerClass.newInstance();
            action.onClick(view, item, params);
            return true;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<MessageItem> search(Context context, String query, boolean isPinyin) {
        List list = ConversationUtils.getAllAgentConversations();
        ConversationSearcher<MessageItem> searcher = new ConversationSearcher<>(new AgentSearchFilter(), list);
        return searcher.search(query,isPinyin);
    }

    @Override
    public int getLabel() {
        return R.string.im_chat_search_agent;
    }

    @Override
    public boolean isDefaultExpanded() {
        return false;
    }

    @Override
    public int getDisplayLimit() {
        // Caps agent results at three, one fewer than the four used by the other sources.
        return 3;
    }

    @Override
    public int getRecentTitle() {
        // Returns 0, which is not a valid string resource id, so this window supplies no
        // recent-items title.
        return 0;

    }
}
