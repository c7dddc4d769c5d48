/*
 * Contract for a member picker. The presenter loads recent contacts for a given search source and
 * loads the selected contact items, showing pending state while it works.
 */
package com.nd.module_im.group.presenter;

import android.content.Context;

import com.nd.module_im.group.bean.GroupSelector;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.searchtype.SearchSource;

import java.util.List;

public interface ISelectMemeberPresenter {

    interface IView {

        void showPending();
        void dismissPending();

        /**
         * Lets the presenter reach a Context through the view.
         */
        Context getContext();

        void onLoadRecentContactSucs(List<? extends SearchItem> itemList);
        void onLoadRecentContactFaild(Throwable e);

        void onLoadSelectContactItemSucs(List<GroupSelector> dataList);

        String getSelectContactItemFilter();
    }

    /**
     * 加载最近联系人
     */
    void loadRecentContact(SearchSource mSearchSource);

    /**
     * 加载选择的通讯录
     */
    void loadSelectContactItem();

    void quit();
}
