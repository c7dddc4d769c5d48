/*
 * Runs a paged section search using the key and type passed to newInstance. Type 2, also the
 * default, passes the key as the second search argument and is named a search by section name. Any
 * other type passes it as the first argument and is named a search by tag name. loadList and
 * getPageName each read the arguments again on every call.
 */
package com.nd.forum.fragment.forum.impl;

import android.os.Bundle;

import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.task.ForumBaseTask.LoadMode;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 搜索 版块列表
 */
public class SearchForumListFragment extends BaseForumListFragment {

    /**
     * The search key is stored under its own "search_key" entry, separate from the "arg" type.
     */
    public static SearchForumListFragment newInstance(int type, String key) {
        SearchForumListFragment fragment = new SearchForumListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg", type);
        bundle.putString("search_key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ForumSectionList loadList(LoadMode loadMode) throws DaoException {
        Bundle bundle = getArguments();
        String key = "";
        // Without arguments the search runs with an empty key and type 2.
        int type = 2;
        if (bundle != null) {
            key = bundle.getString("search_key");
            type = bundle.getInt("arg", 2);
        }
        // The unused argument position gets null; both calls ask for 20 items at pageIndex.
        return type == 2 ?
                ForumServiceFactory.INSTANCE.getForumSectionService().searchSectionList(null, key, pageIndex, 20, true) :
                ForumServiceFactory.INSTANCE.getForumSectionService().searchSectionList(key, null, pageIndex, 20, true);
    }

    @Override
    protected String getPageName() {
        Bundle bundle = getArguments();
        int type = 2;
        if (bundle != null) {
            type = bundle.getInt("arg", 2);
        }
        return type == 2 ? "按版块名搜索列表  " : "按标签名搜索列表  ";
    }
}
