/*
 * Shows either the sections the user follows (type 1) or the ones the user manages (any other
 * type), chosen by the int stored under "arg". While the fragment lives it listens for the
 * forum-list-change broadcast and edits the adapter in place: unfollowed sections are removed and
 * newly followed ones are put on top. Rows for sections where the user's role is creator or admin
 * show the shield image.
 */
package com.nd.forum.fragment.forum.impl;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.task.ForumBaseTask.LoadMode;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.ui.community.broadcast.ForumListChangeListener;
import com.nd.schoollife.ui.community.broadcast.ForumListChangeReciver;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 我订阅或管理的版块列表
 */
public class MyForumListFragment extends BaseForumListFragment implements ForumListChangeListener {
    private ForumListChangeReciver changeReceiver;
    /**
     * Stays 1 (followed) until onCreateView reads the arguments; loadList, getPageName and
     * onForumListChange all branch on it.
     */
    private int listType = 1;


    /**
     * Type 1 selects followed sections and any other value managed ones, but onForumListChange
     * treats only 2 as the managed list.
     */
    public static MyForumListFragment newInstance(int type) {
        MyForumListFragment fragment = new MyForumListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to 1.
            listType = bundle.getInt("arg", 1);
        }
        if (changeReceiver == null) {
            changeReceiver = new ForumListChangeReciver();
            changeReceiver.addListener(this);
            // The receiver is registered only on the first view creation and unregistered in
            // onDestroy, so the two must stay paired.
            getActivity().registerReceiver(changeReceiver, new IntentFilter("com.nd.schoollife.broadcast.forumlistchange"));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public ForumSectionList loadList(LoadMode loadMode) throws DaoException {
        // Both branches request page pageIndex with 20 items per page.
        return listType == 1 ?
                ForumServiceFactory.INSTANCE.getForumSectionService().getMyFollowSectionList(pageIndex, 20, true) :
                ForumServiceFactory.INSTANCE.getForumSectionService().getMyManageSectionList(pageIndex, 20, true);
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.forum_str_square_subscribe_nodata_tip1;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(changeReceiver);
        super.onDestroy();
    }

    @Override
    public void bindItem(ItemHolder holder, ForumSectionInfo item) {
        super.bindItem(holder, item);
        // The shield is made INVISIBLE rather than GONE for other roles, so the image keeps its
        // space in the row.
        if (RoleAuthority.CommunityRole.CREATOR.val() == item.getRole() ||
                RoleAuthority.CommunityRole.ADMIN.val() == item.getRole()) {
            holder.shieldImage.setVisibility(View.VISIBLE);
        } else {
            holder.shieldImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onForumListChange(boolean isAttention, boolean isCreatorAdmin, ForumSectionInfo sectionInfo) {
        // An unfollow removes the section from whichever list is shown. A follow is added to the
        // top of the followed list (type 1), and to the managed list (type 2) only when
        // isCreatorAdmin is true; with any other type, such as 3, it is not added.
        if (!isAttention) {
            adapter.removeItem(sectionInfo);
        } else {
            if (listType == 1 || (listType == 2 && isCreatorAdmin)) {
                adapter.addItemToTop(sectionInfo);
            }
        }
    }

    @Override
    protected String getPageName() {
        // Type 1 gives the followed-list name; every other value gives the managed-list name.
        return listType == 1 ? "我订阅的版块列表" : "我管理的版块列表";
    }
}
