/*
 * Shows the current user's PK tally (wins, losses, draws, win rate, precision rate) above a paged
 * list of PK records. afterCreate binds the views, wires the listeners, fills the tally from a
 * default PkUser, then builds the presenter with the restored pk id and starts it. From then on
 * the presenter drives the screen through the contract callbacks: loading and error tips, the
 * refresh spinner, the empty view, list contents and the load-more footer state. Pull-to-refresh,
 * reaching the list bottom and tapping a row each call back into the presenter. The record list
 * lives in PkRecordsIntermediary behind a header/footer adapter, which must be notified after
 * every data change.
 */
package com.nd.ele.android.exp.pk.vp.records;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.RecyclerViewLoadMoreUtil;
import com.nd.ele.android.exp.common.widget.ExpComSimpleHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import com.nd.ele.android.exp.pk.vp.base.PkBaseFragment;
import com.nd.ele.android.exp.pk.vp.widget.EmptyView;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.List;

/**
 * Pk记录 表示层
 */

public class PkRecordsFragment extends PkBaseFragment implements PkRecordsContract.View {

    /**
     * Filled from the "pk_id" argument, the same key newInstance writes, so the value is in place
     * before afterCreate hands it to the presenter.
     */
    @Restore("pk_id")
    private String             mPkId;

    private PkRecordsContract.Presenter                   mPresenter;

    private ExpComSimpleHeader                            mHeader;

    private TextView                                      mTvWin;
    private TextView                                      mTvLose;
    private TextView                                      mTvDraw;
    private TextView                                      mTvWinRate;
    private TextView                                      mTvPrecisionRate;

    private EmptyView                                     mEmptyView;
    private LoadingAndTipView                             mViewLoadingAndTip;

    private SwipeRefreshLayoutPlus                        mSwipeRefreshLayout;
    private RecyclerView                                  mRecyclerView;

    private RecyclerViewLoadMoreUtil                      mRecyclerViewLoadMoreUtil;

    private PkRecordsIntermediary                         mRecordsIntermediary;
    private RecyclerViewHeaderFooterAdapter               mRecyclerViewHeaderFooterAdapter;

    public static PkRecordsFragment newInstance(String pkId) {
        return FragmentBuilder.create(new PkRecordsFragment())
                .putString("pk_id", pkId)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_fragment_records;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initViews must run before initEvents because the listeners attach to the layout,
        // load-more helper and intermediary it creates. The listeners only reach mPresenter when
        // an event fires, so assigning the presenter afterwards is fine.
        initViews();
        initEvents();
        // Passing null makes showPersonInfo use a fresh PkUser, so the counters show its default
        // values until user data arrives.
        showPersonInfo(null);
        mPresenter = new PkRecordsPresenter(PkRecordsFragment.this, getDataLayer().getPkGatewayService(), mPkId, transformSchedulers());
        mPresenter.start();
    }

    private void initViews() {
        mHeader = findView(R.id.sh_header);
        mHeader.setCenterText(R.string.ele_exp_pk_records);

        mHeader.bindBackAction(getActivity());

        mTvWin = findView(R.id.tv_win);
        mTvLose = findView(R.id.tv_lose);
        mTvDraw = findView(R.id.tv_draw);
        mTvWinRate = findView(R.id.tv_win_rate);
        mTvPrecisionRate = findView(R.id.tv_precision_rate);

        mEmptyView = findView(R.id.ev_list_empty);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);

        mSwipeRefreshLayout = findView(R.id.srl_records);
        mRecyclerView = findView(R.id.rv_records);

        // 初始化RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The intermediary holds the rows, the wrapping adapter is what the RecyclerView uses, and
        // the load-more helper drives the footer through that same adapter.
        mRecordsIntermediary = new PkRecordsIntermediary(getActivity());
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mRecordsIntermediary);
        mRecyclerViewLoadMoreUtil = new RecyclerViewLoadMoreUtil(getContext(), mRecyclerView, mRecyclerViewHeaderFooterAdapter);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mRecyclerViewHeaderFooterAdapter);
    }

    private void initEvents() {
        // 下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新加载用户信息，最新Pk记录数据
                mPresenter.loadUserData();
                // Both calls run on every pull, so the tally and the first page refresh together.
                // New records come back through showNewestPkRecords, which replaces the list.
                mPresenter.loadNewestData();
            }
        });

        // 加载下一页数据
        mRecyclerViewLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadMoreData();
            }
        });

        // RecyclerView Item点击监听
        mRecordsIntermediary.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PkRecordsIntermediary stores a ClickedItemInfo as the row's tag just before it
                // calls this listener, so the cast matches what it set.
                ClickedItemInfo clickedItemInfo = (ClickedItemInfo) v.getTag();
                mPresenter.viewPkItemDetail(getActivity(), clickedItemInfo);
            }
        });
    }

    @Override
    public void setLoadingIndicator(boolean isShow) {
        if (isShow) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        mSwipeRefreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public void showErrorIndicator(String errorMsg) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_pk_ic_empty, errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error tip reruns the presenter's whole start sequence rather than
                // a single request.
                mPresenter.start();
            }
        });
    }

    @Override
    public void setEmptyViewVisible(boolean isVisible) {
        mEmptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNewestPkRecords(List<PkRecord> newestPkRecords) {
        // setItems swaps in the given list, and the wrapping adapter is notified because it is the
        // one attached to the RecyclerView.
        mRecordsIntermediary.setItems(newestPkRecords);
        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMorePkRecords(List<PkRecord> morePkRecords) {
        // Appends to the current list, so a page only adds rows after showNewestPkRecords has set
        // the first one.
        mRecordsIntermediary.addItems(morePkRecords);
        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts record rows only, taken from the intermediary's list.
        return mRecordsIntermediary.getItemCount();
    }

    @Override
    public void setRecyclerViewBottomState(int currentState) {
        mRecyclerViewLoadMoreUtil.setBottomState(currentState);
    }

    @Override
    public void showPersonInfo(PkUser user) {
        // A missing user becomes a default PkUser so the format calls below always have values to
        // print.
        if (null == user) {
            user = new PkUser();
        }

        String winNum = String.format(getResources().getString(R.string.ele_exp_pk_records_num_win), user.getWinTimes());

        mTvWin.setText(winNum);
        // The accessibility description prefixes the win text with the "my record" label. The
        // other counters only get visible text.
        mTvWin.setContentDescription(getString(R.string.ele_exp_pk_my_record) + winNum);

        mTvLose.setText(String.format(getResources().getString(R.string.ele_exp_pk_records_num_lose), user.getLoseTimes()));
        mTvDraw.setText(String.format(getResources().getString(R.string.ele_exp_pk_records_num_draw), user.getDrawTimes()));
        // Both rates are cast to float for NumberUtil.formatPercent before being put into their
        // format strings.
        mTvWinRate.setText(String.format(getResources().getString(R.string.ele_exp_pk_records_win_rate), NumberUtil.formatPercent((float) user.getWinRate())));
        mTvPrecisionRate.setText(String.format(getResources().getString(R.string.ele_exp_pk_records_precision_rate), NumberUtil.formatPercent((float) user.getPrecisionRate())));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is null if the view is destroyed before afterCreate, so the check avoids a
        // crash; unsubscribing here drops results that arrive after the view is gone.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }
}
