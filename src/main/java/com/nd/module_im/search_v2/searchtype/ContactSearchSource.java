/*
 * Describes the person-picking search window. It lists a friends section followed by an
 * organisation-user section, searches through a ConversationSearcher built on a
 * FriendSearchFilter, and on click runs whichever ItemClickListener class it was given. Sections
 * are rebuilt on every getSections call, so each caller gets new provider instances. The listener
 * class is its only state, and the class also implements VOrgSearchSource and Serializable.
 */
package com.nd.module_im.search_v2.searchtype;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.search_v2.callback.ItemClickListener;
import com.nd.module_im.search_v2.filter.ConversationSearcher;
import com.nd.module_im.search_v2.filter.FriendSearchFilter;
import com.nd.module_im.search_v2.item.UserItem;
import com.nd.module_im.search_v2.provider.FriendSearchProvider;
import com.nd.module_im.search_v2.provider.OrgUserSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSearchSource implements SearchSource<UserItem>, VOrgSearchSource, Serializable {

    /**
     * May be null. In that case onItemClick reports every click as unhandled instead of throwing.
     */
    private final Class<? extends ItemClickListener<UserItem>> clickHandlerClass;

    public ContactSearchSource(Class<? extends ItemClickListener<UserItem>> clickHandlerClass) {
        this.clickHandlerClass = clickHandlerClass;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @StringRes
    @Override
    public int getTitle() {
        return R.string.im_chat_select_a_person;
    }

    @Override
    public ArrayList<SearchProvider<UserItem>> getSections() {
        // The returned list puts friends first and organisation users second.
        ArrayList<SearchProvider<UserItem>> defaultSections = new ArrayList<>();
        defaultSections.add(new FriendSearchProvider());
        defaultSections.add(new OrgUserSearchProvider());
        return defaultSections;
    }

    @Override
    public boolean onItemClick(View view, UserItem item, Bundle params) {
        try {
            if (clickHandlerClass != null) {
                // A new listener is created for each click, so the class needs a public
                // no-argument constructor.
                ItemClickListener<UserItem> action = clickHandlerClass.newInstance();
                action.onClick(view, item, params);
                return true;
            }
            return false;
        } catch (InstantiationException e) {
            // Reflection failures are printed, and the method falls through to return false.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException ex){

        }
        return false;
    }

    @Override
    public List<UserItem> search(Context context, String query, boolean isPinyin) {
        // The searcher gets only the filter, unlike AgentSearchSource, which also passes a
        // conversation list. A new searcher is built for each query.
        ConversationSearcher<UserItem> searcher = new ConversationSearcher<>(new FriendSearchFilter());
        return searcher.search(query,isPinyin);
    }

    @Override
    public int getLabel() {
        return R.string.im_chat_search_type_contact;
    }

    @Override
    public boolean isDefaultExpanded() {
        // Shown expanded with up to four results, compared with three collapsed results for
        // agents.
        return true;
    }

    @Override
    public int getDisplayLimit() {
        return 4;
    }

    @Override
    @StringRes
    public int getRecentTitle() {
        return R.string.im_chat_recent_contact;
    }
}
