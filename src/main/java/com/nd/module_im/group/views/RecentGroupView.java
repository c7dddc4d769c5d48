package com.nd.module_im.group.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.nd.module_im.group.adapter.GroupRecyclerAdapter;
import com.nd.module_im.group.presenter.ILoadGroupPresenter;
import com.nd.module_im.group.presenter.impl.LoadRecentGroupPresenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

/**
 * The "recent groups" tab: the groups whose conversations have messages, newest first; it follows
 * the conversations while it is attached.
 */
public class RecentGroupView extends FrameLayout implements ILoadGroupPresenter.IView {

    private final GroupRecyclerAdapter mAdapter = new GroupRecyclerAdapter();
    private final ILoadGroupPresenter mPresenter = new LoadRecentGroupPresenter(this);

    public RecentGroupView(Context context) {
        super(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.loadGroup();
    }

    @Override
    protected void onDetachedFromWindow() {
        mPresenter.quit();
        super.onDetachedFromWindow();
    }

    @Override
    public void onLoadGroupSuces(List<Group> groupList) {
        mAdapter.setGroups(groupList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadGroupFaild(Throwable e) {
    }
}
