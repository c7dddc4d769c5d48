/*
 * Describes the public-account search window. It has a single OfficialAccountSearchProvider
 * section, searches through a ConversationSearcher with a PublicAccountSearchFilter, and forwards
 * clicks to a new instance of the supplied listener class. Sections are recreated on each call.
 * getRecentTitle returns 0, so no recent-list title resource is supplied.
 */
package com.nd.module_im.search_v2.searchtype;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.search_v2.callback.ItemClickListener;
import com.nd.module_im.search_v2.filter.ConversationSearcher;
import com.nd.module_im.search_v2.filter.PublicAccountSearchFilter;
import com.nd.module_im.search_v2.item.PublicNumberItem;
import com.nd.module_im.search_v2.provider.OfficialAccountSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class PspSearchSource implements SearchSource<PublicNumberItem> {


    /**
     * Must not be null: unlike the contact and group sources, onItemClick calls newInstance on it
     * without a check.
     */
    private final Class<? extends ItemClickListener<PublicNumberItem>> clickHandlerClass;

    public PspSearchSource(Class<? extends ItemClickListener<PublicNumberItem>> clickHandlerClass) {
        this.clickHandlerClass = clickHandlerClass;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @StringRes
    @Override
    public int getTitle() {
        return R.string.im_chat_select_a_psp;
    }

    @Override
    public ArrayList<SearchProvider<PublicNumberItem>> getSections() {
        ArrayList<SearchProvider<PublicNumberItem>> sections = new ArrayList<>();
        sections.add(new OfficialAccountSearchProvider());
        return sections;
    }

    @Override
    public boolean onItemClick(View view, PublicNumberItem item, Bundle params) {
        try {
            // One listener instance is created per click, and the click counts as handled once
            // onClick returns.
            ItemClickListener<PublicNumberItem> action = clickHandlerClass.newInstance();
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
    public List<PublicNumberItem> search(Context context, String query, boolean isPinyin) {
        // Built with the filter only, and rebuilt for each query.
        ConversationSearcher<PublicNumberItem> searcher = new ConversationSearcher<>(new PublicAccountSearchFilter());
        return searcher.search(query,isPinyin);
    }

    @Override
    public int getLabel() {
        return R.string.im_psp_psp_name;
    }

    @Override
    public boolean isDefaultExpanded() {
        return true;
    }

    @Override
    public int getDisplayLimit() {
        // Shown expanded with up to four public accounts.
        return 4;
    }

    @Override
    public int getRecentTitle() {
        return 0;
    }

}
