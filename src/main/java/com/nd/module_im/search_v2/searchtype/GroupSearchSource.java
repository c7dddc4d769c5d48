/*
 * Describes the group-picking search window. It has one GroupSearchProvider section, runs keyword
 * search through a ConversationSearcher with a GroupSearchFilter, and passes clicks to a new
 * instance of the supplied ItemClickListener class. Sections are recreated on each getSections
 * call rather than cached. A null listener class makes every click return false.
 */
package com.nd.module_im.search_v2.searchtype;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.search_v2.callback.ItemClickListener;
import com.nd.module_im.search_v2.filter.ConversationSearcher;
import com.nd.module_im.search_v2.filter.GroupSearchFilter;
import com.nd.module_im.search_v2.item.GroupItem;
import com.nd.module_im.search_v2.provider.GroupSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchSource implements SearchSource<GroupItem> {


    /**
     * onItemClick calls newInstance on this class for every click, so it needs a public
     * no-argument constructor.
     */
    private final Class<? extends ItemClickListener<GroupItem>> clickHandlerClass;

    public GroupSearchSource(Class<? extends ItemClickListener<GroupItem>> clickHandlerClass) {
        this.clickHandlerClass = clickHandlerClass;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @StringRes
    @Override
    public int getTitle() {
        return R.string.im_chat_select_a_group;
    }

    @Override
    public ArrayList<SearchProvider<GroupItem>> getSections() {
        ArrayList<SearchProvider<GroupItem>> defaultSections = new ArrayList<>();
        defaultSections.add(new GroupSearchProvider());
        return defaultSections;
    }

    @Override
    public boolean onItemClick(View view, GroupItem item, Bundle params) {
        try {
            // The null check turns a missing handler into a false result rather than an exception.
            if (clickHandlerClass != null) {
                ItemClickListener<GroupItem> action = clickHandlerClass.newInstance();
                action.onClick(view, item, params);
                return true;
            }
            return false;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<GroupItem> search(Context context, String query, boolean isPinyin) {
        // A new searcher is built on every call, so nothing is kept between queries.
        ConversationSearcher<GroupItem> searcher = new ConversationSearcher<>(new GroupSearchFilter());
        return searcher.search(query,isPinyin);
    }

    @Override
    public int getLabel() {
        return R.string.im_chat_group;
    }

    @Override
    public boolean isDefaultExpanded() {
        return true;
    }

    @Override
    public int getDisplayLimit() {
        // Shown expanded with up to four groups.
        return 4;
    }

    @Override
    @StringRes
    public int getRecentTitle() {
        // Title resource for the recent-groups list of this window.
        return R.string.im_chat_recent_groups;
    }
}
