/*
 * Lists the members of a group in a vertical list with pull-to-refresh and load-more; the group id
 * is mOwnerUri parsed as a number. CloudalbumGroupMemberListPresenterImpl does the loading. It is
 * created in onViewCreated and receives mGroupMembersList, the same list the adapter displays. It
 * answers through showProgressDialog, dismissProgressDialog, getDataSuccess, getNoResult and
 * toast. mShowProgressBar keeps the ProgressBar for the first load, and tapping a member who has a
 * uid opens CloudalbumMainActivity for that user.
 */
package com.nd.module_cloudalbum.ui.fragments.group.member;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.adapter.group.GroupMemberListAdapter;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.presenter.group.CloudalbumGroupMemberListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.group.CloudalbumGroupMemberListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_popup.util.AccessibilityUtil;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumGroupMemberListFragment extends CloudalbumAbsFragment implements SwipeRefreshLayout.OnRefreshListener, CloudalbumGroupMemberListPresenter.View {
    protected GroupMemberListAdapter mAdapter;
    private CloudalbumGroupMemberListPresenter mGroupMemberListPresenter;
    private TextView mTvEmpty;
    private ProgressBar mPb;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Stays true until the first pull-to-refresh, the first non-empty result or a no-result
     * answer. While it is true, showProgressDialog shows mPb; after that, only the swipe spinner
     * signals loading.
     */
    private boolean mShowProgressBar = true;
    protected List<GroupMember> mGroupMembersList;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudalbum_fragment_group_member_list, null);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        Context context = getActivity();
        Resources res = context.getResources();
        mTvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        mPb = (ProgressBar) view.findViewById(R.id.pb);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(res.getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, res.getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter and the presenter calls share this list by reference. Changes appear on
        // screen when getDataSuccess calls notifyDataSetChanged.
        mGroupMembersList = new ArrayList<GroupMember>();
        mAdapter = new GroupMemberListAdapter(context, mGroupMembersList);
        mAdapter.setOnItemClickListener(new GroupMemberListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GroupMemberListAdapter.ViewHolder viewHolder, int pos, Object object) {
                if (object instanceof GroupMember) {
                    GroupMember groupMember = (GroupMember) object;
                    // Members with an empty uid do nothing on click. The owner type is always
                    // user.
                    if (!TextUtils.isEmpty(groupMember.getUid())) {
                        CloudalbumMainActivity.launchClassmate(context, groupMember.getUid(), "OWNER_TYPE_USER");
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = mLinearLayoutManager.getItemCount();
                int lastVisibleItemPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Loads more once the last fully visible index reaches itemCount - 1, e.g. 20
                // members with index 19 fully visible gives 19 >= 19. A group id of 0 blocks
                // loading.
                if (recyclerView.getChildCount() > 0 && lastVisibleItemPosition >= totalItemCount - 1
                        && getGroupId() != 0) {
                    mGroupMemberListPresenter.loadMoreMembers(mGroupMembersList, getGroupId());
                }
            }
        });
    }

    /**
     * mOwnerUri must hold a decimal long, because Long.parseLong throws NumberFormatException on
     * null or non-numeric text. It is parsed again on every call.
     */
    private long getGroupId() {
        return Long.parseLong(mOwnerUri);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The checks skip cleanup for an adapter or presenter that setupViews or onViewCreated
        // never created.
        if (mAdapter != null) {
            mAdapter.free();
        }
        if (mGroupMemberListPresenter != null) {
            mGroupMemberListPresenter.onDestroy();
        }
    }

    @Override
    public void onRefresh() {
        if (mShowProgressBar) {
            // A user-started refresh already shows the swipe spinner, so mPb is turned off for
            // good.
            mShowProgressBar = false;
        }
        refreshMemberList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after setupViews has run in onCreateView, and before the first refresh, which
        // needs it to be set.
        mGroupMemberListPresenter = new CloudalbumGroupMemberListPresenterImpl(this);
        refreshMemberList();
    }

    private void refreshMemberList() {
        if (getGroupId() != 0) {
            // A group id of 0 skips loading and leaves the list and the empty text as they are.
            mGroupMemberListPresenter.refreshMembers(mGroupMembersList, getGroupId());
        }
    }

    @Override
    public void showProgressDialog() {
        if (mShowProgressBar)
            mPb.setVisibility(View.VISIBLE);
        else
            mPb.setVisibility(View.GONE);
    }

    @Override
    public void dismissProgressDialog() {
        mPb.setVisibility(View.GONE);
    }

    @Override
    public void toast(String message) {
        ToastUtils.display(getActivity(), message);
    }

    @Override
    public void getDataSuccess(List<GroupMember> data, boolean notifyAll) {
        // data must be non-null. Only a non-empty result clears mShowProgressBar, so after an
        // empty success mPb can still show on the next load.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mTvEmpty.setVisibility(View.GONE);
        if (mShowProgressBar && !data.isEmpty()) {
            mShowProgressBar = false;
        }
        if (notifyAll && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getNoResult() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mTvEmpty.setVisibility(View.VISIBLE);
        // Moves accessibility focus onto the empty message so screen readers announce it.
        AccessibilityUtil.requestAccessibilityFocus(mTvEmpty);
        mShowProgressBar = false;
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    @Override
    public Context getContext() {
        // Returns the host activity as the Context, both for this fragment and for the presenter's
        // View interface.
        return getActivity();
    }
}
