/*
 * Loads hot sections from two sources chosen by load mode: the first load reads the list cached
 * for the current uid, and every other mode fetches a page of 20 from the service. Each non-null
 * list that arrives is saved through a HotSectionSaver under the current uid. The saver is created
 * on the first loaded list and released in onDestroy.
 */
package com.nd.forum.fragment.forum.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.section.HotSectionSaver;
import com.nd.forum.task.ForumBaseTask.LoadMode;
import com.nd.schoollife.AccountHelper;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 热门版块列表
 */
public class HotForumListFragment extends BaseForumListFragment {
    private HotSectionSaver sectionCache;

    public HotForumListFragment() {
    }

    public static HotForumListFragment newInstance() {
        return new HotForumListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loadInitData() {
        // Starting with LOAD_CACHE makes the first load read getCacheHotSectionList instead of the
        // paged request.
        loadData(LoadMode.LOAD_CACHE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The saver is created only once a list has loaded, so a fragment destroyed before any
        // result has nothing to release.
        if (sectionCache != null) {
            sectionCache.release();
        }
    }

    @Override
    public ForumSectionList loadList(LoadMode loadMode) throws DaoException {
        // LOAD_CACHE reads by uid with no paging; LOAD_INIT, LOAD_REFRESH and LOAD_MORE all
        // request page pageIndex with 20 items.
        return loadMode == LoadMode.LOAD_CACHE ?
                ForumServiceFactory.INSTANCE.getForumSectionService().getCacheHotSectionList(AccountHelper.getUid()) :
                ForumServiceFactory.INSTANCE.getForumSectionService().getHotSectionList(pageIndex, 20, true);
    }


    @Override
    protected void onSectionListLoaded(ForumSectionList sectionInfoList) {
        // A null result is skipped and does not create the saver.
        if (sectionInfoList != null) {
            if (sectionCache == null) {
                sectionCache = new HotSectionSaver();
            }
            sectionCache.saveHotSections(sectionInfoList, AccountHelper.getUid());
        }
    }

    @Override
    protected String getPageName() {
        return "热门版块列表  ";
    }
}
