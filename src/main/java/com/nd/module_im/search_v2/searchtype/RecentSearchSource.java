/*
 * A search window over recent conversations for any item type, where the caller supplies both the
 * SearchFilter and the click listener class. The constructor puts the filter into one
 * ConversationSearchProvider. getSections wraps that provider in a list on first use and returns
 * the same list afterwards. search returns null rather than a list, so callers must handle null.
 */
package com.nd.module_im.search_v2.searchtype;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.search_v2.callback.ItemClickListener;
import com.nd.module_im.search_v2.filter.SearchFilter;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.provider.ConversationSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecentSearchSource<T extends SearchItem> implements SearchSource<T>, Serializable {


    /**
     * Created on the first getSections call and only ever holds defaultSection.
     */
    private ArrayList<SearchProvider<T>> sections;
    private final Class<? extends ItemClickListener<T>> clickHandlerClass;
    /**
     * Created once in the constructor, so every getSections call exposes the same provider object.
     */
    private ConversationSearchProvider<T> defaultSection;

    public RecentSearchSource(SearchFilter<T> filter, Class<? extends ItemClickListener<T>> clickHandlerClass) {
        this.clickHandlerClass = clickHandlerClass;
        defaultSection = new ConversationSearchProvider<>(filter);
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getTitle() {
        // Returns 0, so this source gives no window title resource.
        return 0;
    }

    @Override
    public ArrayList<SearchProvider<T>> getSections() {
        if (sections == null) {
            sections = new ArrayList<>();
            sections.add(defaultSection);
        }
        return sections;
    }

    @Override
    public int getLabel() {
        return R.string.im_chat_search_type_usually;
    }

    @Override
    public boolean isDefaultExpanded() {
        return false;
    }

    @Override
    public int getDisplayLimit() {
        return 4;
    }

    @Override
    public int getRecentTitle() {
        return 0;
    }

    @Override
    public boolean onItemClick(View view, T item, Bundle params) {
        try {
            // clickHandlerClass must be non-null with a no-argument constructor, because a new
            // listener is created for each click.
            ItemClickListener<T> action = clickHandlerClass.newInstance();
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
    public List<T> search(Context context, String query, boolean isPinyin) {
        // Returns null, not an empty list, unlike the factory's recent contact source, which
        // returns an empty ArrayList.
        return null;
    }
}
