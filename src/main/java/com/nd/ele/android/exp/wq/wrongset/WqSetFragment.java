/*
 * Shows one list of wrong-question tag counts for the Component passed in its arguments, with
 * pull-to-refresh, a loading view, an error tip with retry and an empty view. afterCreate finds
 * the views and creates the adapter, then wires the listeners, then builds a WqSetPresenter and
 * starts it. The presenter calls back through the WqSetContract.View methods to hand over data and
 * toggle the indicators. Tapping a row opens WqListActivity for that tag, and destroying the
 * fragment unsubscribes the presenter.
 */
package com.nd.ele.android.exp.wq.wrongset;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.player.widget.EmptyView;
import com.nd.ele.android.exp.data.model.wq.QuestionTags;
import com.nd.ele.android.exp.data.model.wq.SubjectTagStat;
import com.nd.ele.android.exp.data.model.wq.TagStat;
import com.nd.ele.android.exp.wq.base.BaseWqFragment;
import com.nd.ele.android.exp.wq.model.Component;
import com.nd.ele.android.exp.wq.wqlist.WqListActivity;
import com.nd.hy.android.commons.data.Restore;

public class WqSetFragment extends BaseWqFragment implements WqSetContract.View {

    public static final String COMPONENT = "component";

    @Restore(COMPONENT)
    private Component mComponent;

    private SwipeRefreshLayoutPlus mSrlList;
    private RecyclerView mRvList;
    private LoadingAndTipView mViewLoadingAndTip;
    private EmptyView mEvListEmpty;

    private WqSetContract.Presenter mPresenter;
    private WqSetAdapter mAdapter;

    public static WqSetFragment newInstance(Component component) {
        Bundle args = new Bundle();
        args.putSerializable(COMPONENT, component);
        WqSetFragment fragment = new WqSetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_fragment_only_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initViews();
        // The listeners set here refer to mPresenter, which initPresenter assigns next; they only
        // run on later user actions, so it is already set when they fire.
        initEvents();
        initPresenter();
    }

    private void initViews() {
        mEvListEmpty = findView(R.id.ev_list_empty);
        mEvListEmpty.setTvHint2Text("");
        mEvListEmpty.setTvHintText(R.string.ele_exp_wq_empty);
        mSrlList = findView(R.id.srl_list);
        mSrlList.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mRvList = findView(R.id.rv_list);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);

        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no tags, so the list shows no rows until showWqList supplies data.
        mAdapter = new WqSetAdapter(null, mComponent);
        mRvList.setAdapter(mAdapter);
    }

    private void initEvents() {
        mSrlList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the statistics, while the error tip's retry calls
                // start() instead.
                mPresenter.loadWqStat();
            }
        });

        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // The adapter puts a SubjectTagStat on homework rows and a TagStat on course rows,
                // so the tag's class decides which component and which argument slot
                // WqListActivity gets.
                if (tag instanceof SubjectTagStat) {
                    SubjectTagStat subjectTag = (SubjectTagStat) tag;
                    WqListActivity.launch(getContext(), subjectTag.getTagName(), subjectTag, null,
                            Component.HOMEWORK, null);
                } else if (tag instanceof TagStat) {
                    TagStat courseTag = (TagStat) tag;
                    WqListActivity.launch(getContext(), courseTag.getTagName(), null, courseTag,
                            Component.COURSE, null);
                }
            }
        });
    }

    private void initPresenter() {
        mPresenter = new WqSetPresenter(getDataLayer(), this, SchedulerProvider.getInstance(), mComponent);
        mPresenter.start();
    }

    @Override
    public void showWqList(QuestionTags list) {
        // Swapping the data does not notify on its own, hence the full refresh after it.
        mAdapter.setQuestionTags(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingIndicator(boolean show) {
        if (show) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSrlList.setRefreshing(refreshing);
    }

    @Override
    public void showErrorIndicator(String error) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_wq_ic_empty, error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
    }

    @Override
    public void setEmptyViewVisible(boolean show) {
        mEvListEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isAddedFragment() {
        // Reports through the contract whether the fragment is currently added to its activity.
        return isAdded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are dropped when the page is destroyed; the guard covers a page destroyed
        // before the presenter is created.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }
}
