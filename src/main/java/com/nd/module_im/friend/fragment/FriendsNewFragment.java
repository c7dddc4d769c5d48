package com.nd.module_im.friend.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.friend.adapter.FriendAdapter;
import com.nd.module_im.friend.contract.FriendListPresenter;
import com.nd.module_im.friend.contract.impl.FriendListPresenterImpl;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * The user's friends by their name's initial; a tap opens the chat with the friend. The list
 * follows the friend changes while it is shown.
 */
public class FriendsNewFragment extends BaseIMFragment implements FriendListPresenter.FriendListView {

    /** A page that hosts a friend or official account list. */
    public interface FriendsLoadedListener {
    }

    private FriendAdapter mAdapter;
    private FriendListPresenter mPresenter;
    private ProgressBar mProgress;
    private TextView mEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        PinnedHeaderListView listView = new PinnedHeaderListView(getActivity());
        mAdapter = new FriendAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Friend friend = mAdapter.getItem(position);
                if (friend != null) {
                    ActivityUtil.goChatActivity(getActivity(), friend.getUserId(), null, null, false);
                }
            }
        });
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmpty = new TextView(getActivity());
        mEmpty.setGravity(Gravity.CENTER);
        mEmpty.setText(R.string.im_chat_friend_my_friends);
        mEmpty.setVisibility(View.GONE);
        root.addView(mEmpty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(getActivity());
        mProgress.setVisibility(View.GONE);
        root.addView(mProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter = new FriendListPresenterImpl(this, getResources(), true);
        mPresenter.reload();
    }

    @Override
    public void pending(boolean isPending) {
        mProgress.setVisibility(isPending ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getFriendListSuccess(List<Friend> friendList) {
        mAdapter.setFriends(friendList);
        mAdapter.notifyDataSetChanged();
        mEmpty.setVisibility(friendList == null || friendList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void error(Throwable error) {
        mEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.release();
        }
        mAdapter.unsubscribeAll();
        super.onDestroyView();
    }
}
