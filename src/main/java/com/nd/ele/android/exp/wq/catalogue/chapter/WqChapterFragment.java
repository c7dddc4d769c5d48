/*
 * Chapter tab of the catalogue dialog. It restores the full and selected tag parameters, builds a
 * WqChapterPresenter over the injected data layer and starts it. It then renders the rows and the
 * loading, refresh, error and empty states the presenter pushes through the view interface.
 * Swipe-to-refresh reloads through the presenter. A row click turns the chosen Chapter into a
 * TagParam and posts it as the filter-refresh event, then posts the dismiss event the dialog
 * listens for. Presenter subscriptions are dropped in onStop and the presenter is restarted in
 * onStart.
 */
package com.nd.ele.android.exp.wq.catalogue.chapter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.player.widget.EmptyView;
import com.nd.ele.android.exp.data.model.wq.Chapter;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.wq.base.BaseWqFragment;
import com.nd.ele.android.exp.wq.model.ChapterItem;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;

import java.util.List;

/**
 * 错题本章节弹窗Fragment
 */
public class WqChapterFragment extends BaseWqFragment implements WqChapterContract.View {

    public static final String TAG_PARAM = "tag_param";
    public static final String SELECTED_TAG_PARAM = "selected_tag_param";

    @Restore(TAG_PARAM)
    private TagParam mTagParam;
    @Restore(SELECTED_TAG_PARAM)
    private TagParam mSelectedTagParam;
    private SwipeRefreshLayoutPlus mSrlList;
    private RecyclerView mRvList;
    private EmptyView mEvListEmpty;
    private LoadingAndTipView mViewLoadingAndTip;

    private WqChapterAdapter mAdapter;
    private WqChapterContract.Presenter mPresenter;
    /**
     * onStop sets this once a presenter exists; it tells onStart that the earlier load was cut off
     * and must be started again.
     */
    private boolean mStopped;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_fragment_only_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        initViews();
        initEvents();
        // This runs after initViews and initEvents, so the adapter and views exist before the
        // presenter can push data into them.
        initPresenter();
    }

    private void initViews() {
        mEvListEmpty = findView(R.id.ev_list_empty);

        mSrlList = findView(R.id.srl_list);
        mSrlList.setColorSchemeResources(R.color.ele_exp_color14,
                R.color.ele_exp_color17);

        mRvList = findView(R.id.rv_list);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);

        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WqChapterAdapter();
        mRvList.setAdapter(mAdapter);
    }

    private void initEvents() {

        mSrlList.setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadChapters();
            }
        });

        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter sets the tag to the row's Chapter, or to null for the all-chapters
                // row.
                Chapter chapter = (Chapter) v.getTag();

                TagParam tagParam = null;

                // A null tag, from the all-chapters row, posts a null TagParam; otherwise the
                // chapter's type and id become the filter.
                if (chapter != null) {
                    tagParam = new TagParam();
                    tagParam.setType(chapter.getType());
                    tagParam.setValue(chapter.getId());
                }

                // The filter event is posted first, then the dismiss event that WqCatalogueDialog
                // handles by closing itself.
                EventBus.postEvent("ele_exp_wq_event_refresh_filter_catalogue", tagParam);
                EventBus.postEvent("ele_exp_wq_event_dismiss_catalogue_dialog");
            }
        });
    }

    private void initPresenter() {
        mPresenter = new WqChapterPresenter(getDataLayer(), this, mTagParam, mSelectedTagParam);
        mPresenter.start();
    }

    @Override
    public void showChapters(List<ChapterItem> data) {

        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingIndicator(boolean showLoading) {
        if (showLoading) {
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
    public void showErrorIndicator(String msg) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_wq_ic_empty,
                msg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry from the error tip restarts the presenter rather than only calling
                        // loadChapters.
                        mPresenter.start();
                    }
                });
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        // The null guard makes a call that comes before initViews has bound the empty view do
        // nothing.
        if (mEvListEmpty != null) {
            mEvListEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isAddedFragment() {
        return isAdded();
    }

    @Override
    public void onStart() {
        super.onStart();
        // mStopped stays false until the first onStop, so only a start that follows a stop
        // restarts the presenter; the first start relies on initPresenter.
        if (mStopped && mPresenter != null) {
            mPresenter.start();
        }
        mStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Subscriptions are dropped on stop, so a load still running is not delivered to a stopped
        // view; the chapters are loaded again in onStart.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
            mStopped = true;
        }
    }
}
