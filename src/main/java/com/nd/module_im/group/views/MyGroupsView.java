package com.nd.module_im.group.views;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.group.adapter.GroupPinnedAdapter;
import com.nd.module_im.group.presenter.IMyGroupsPresenter;
import com.nd.module_im.group.presenter.impl.MyGroupsPresenterImpl;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

/**
 * The "all my groups" tab: the user's groups by name, with section headers.
 */
public class MyGroupsView extends FrameLayout implements IMyGroupsPresenter.IMyGroupsView {

    public interface OnGroupItemClickListener {
        void onItemClick(View view, Group group);
    }

    private final GroupPinnedAdapter mAdapter = new GroupPinnedAdapter(true);
    private final IMyGroupsPresenter mPresenter = new MyGroupsPresenterImpl(this);
    private OnGroupItemClickListener mListener;

    public MyGroupsView(Context context) {
        super(context);
        PinnedHeaderListView listView = new PinnedHeaderListView(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick(view, mAdapter.getGroupAt(position));
                }
            }
        });
        listView.setOnScrollListener(mAdapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refresh();
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener listener) {
        mListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mAdapter.setOnScrollListener(listener);
    }

    public void refresh() {
        mPresenter.getMyGroupsList();
    }

    @Override
    public void setMyGroupsData(List<Group> result) {
        mAdapter.setGroups(result);
        mAdapter.notifyDataSetChanged();
    }

    public void destroy() {
        mPresenter.quit();
        mAdapter.clearSubscriptions();
    }
}
