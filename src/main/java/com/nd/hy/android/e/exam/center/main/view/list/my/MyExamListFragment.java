/*
 * Shows the user's exams in a paged RecyclerView, with swipe-to-refresh and a load-more footer.
 * afterCreate order matters: views are found first, then the list storage, then the adapter (needs
 * mRvList), then listeners (need mRvLoadMoreUtil), and only then the first load. loadMyExamList is
 * the single entry for the first load, refresh and load-more. It checks the network, derives the
 * last page from totalCount, and allows one request at a time through isLoading. On success it
 * advances pageNo and passes the page to updateMyExamList, which replaces or appends rows and sets
 * the footer state.
 */
package com.nd.hy.android.e.exam.center.main.view.list.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;
import com.nd.hy.android.e.exam.center.main.utils.NetWorkUtil;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.CommonStateView;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Description :
 * <p> 我的考试Fragment </P>
 */
public class MyExamListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /** tag */
    private static final String                       TAG = MyExamListFragment.class.getSimpleName();
    /** 标题栏 */
    private SimpleHeader                              mSimpleHeader;
    /** 容器布局 */
    private SwipeRefreshLayout                        mSrlContainer;
    /** 空状态布局 */
    private CommonStateView                           mCommonStateView;
    /** 适配器 */
    private RecyclerViewHeaderFooterAdapter           mRecyclerViewHeaderFooterAdapter;
    /** 中介者 */
    private MyExamListIntermediary                    mIntermediary;
    /** 列表布局 */
    private RecyclerView mRvList;
    /** 布局管理类 */
    private LinearLayoutManager                       mLayoutManager;
    /** 分页加载工具类 */
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;
    /** 用户考试列表 */
    private List<MyExamList.UserExam> userExamList;
    /** 当前页数 */
    private int pageNo = 0;
    /** 每页个数 */
    private int pageSize = 10;
    /** 所有考过考试的总数 */
    private int totalCount = 0;
    /** 最大页数 */
    private int maxPageNo = 0;

    /**
     * Set just before a request starts and cleared in both the success and error callbacks, so
     * only one request runs at a time; calls made meanwhile are dropped, not queued.
     */
    private boolean isLoading = false;
    /** key:是否显示标题栏 */
    private static final String IS_SHOW_TITLE_BAR = "IS_SHOW_TITLE_BAR";
    /** 是否显示标题栏 */
    @Restore(IS_SHOW_TITLE_BAR)
    private boolean                                   isShowTitleBar;

    public static MyExamListFragment newInstance(boolean isShowTitleBar) {
        return FragmentBuilder.create(new MyExamListFragment())
                .putSerializable(IS_SHOW_TITLE_BAR, isShowTitleBar)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_my_exam_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        Ln.d("afterCreate");
        initView();
        initData();
        initList();
        initEvents();
        loadMyExamList(false);

    }

    @Override
    public void onResume() {
        // Stops a refresh spinner that was left running when the fragment comes back to the front.
        super.onResume();
        //刷新完停止
        if(mSrlContainer != null && mSrlContainer.isRefreshing()){
            mSrlContainer.setRefreshing(false);
        }
    }

    private void initEvents() {
        mSrlContainer.setOnRefreshListener(this);
        setLoadMoreListener();
    }

    private void initData() {
        userExamList = new ArrayList<MyExamList.UserExam>();
    }

    private void initList(){
        // The layout manager is built with the application context, not the activity.
        mLayoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        mIntermediary = new MyExamListIntermediary(getActivity());
        mRecyclerViewHeaderFooterAdapter= new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);
        mRvList.setLayoutManager(mLayoutManager);
        mRvList.setAdapter(mRecyclerViewHeaderFooterAdapter);
        mRvList.setHasFixedSize(true);
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), mRvList, mRecyclerViewHeaderFooterAdapter);
        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
    }


    private void initView() {
        mSimpleHeader = (SimpleHeader) findView(R.id.sh_header);
        mSimpleHeader.bindLeftView(R.drawable.hyeec_ic_header_back_selector, null, this);
        mSimpleHeader.setCenterText(getString(R.string.hyeec_exam));
        if (!isShowTitleBar) {
            mSimpleHeader.setVisibility(View.GONE);
        } else {
            mSimpleHeader.setVisibility(View.VISIBLE);
        }
        mSrlContainer = (SwipeRefreshLayout) findView(R.id.srl_exam_center);
        mRvList = (RecyclerView) findView(R.id.rv_exam_center_my_paper_list);
        mCommonStateView = (CommonStateView)findView(R.id.hyeec_fl_common_state_learning);
    }

    @Override
    public void onClick(View v) {
        // Only the header's left view finishes the hosting activity.
        if (v.getId() == R.id.tv_header_left) {
            getActivity().finish();
        }
    }

    /**
     * 加载我的考试列表
     * @param isLoadMore 是否加载更多
     */
    private void loadMyExamList(final boolean isLoadMore){
        // Without a network no request is made and isLoading and pageNo are left unchanged; only
        // the spinner is stopped, and the failure view appears only if no rows are listed.
        if (!NetWorkUtil.isNetworkConnected(getActivity())){
            if(userExamList.isEmpty()){
                mCommonStateView.showNetWorkConnectFailed();
            }
            mSrlContainer.setRefreshing(false);
            Logger.write(Log.INFO, "E-EXAM-CENTER", TAG + getString(R.string.hyeec_network_exception));
        }else {
            // Ceiling division of totalCount by pageSize. For example, 25 items give 25 % 10 = 5 >
            // 0, so 25 / 10 + 1 = 3 pages, while 20 items give exactly 2. Before any response
            // totalCount is 0, so maxPageNo is 0.
            if(totalCount % pageSize > 0){
                maxPageNo = totalCount/pageSize +1;
            }else {
                maxPageNo = totalCount/pageSize ;
            }

            if (isLoadMore) {
                // pageNo counts pages already fetched. With maxPageNo 3, load-more stops once
                // three pages have arrived, and it never runs before the first response has set
                // totalCount.
                if (maxPageNo <= 0 || pageNo >= maxPageNo) {
                    return;
                }
            } else {
                // A refresh restarts from page 0; the list is replaced in updateMyExamList rather
                // than appended. A refresh dropped while loading keeps pageNo as it is.
                if (!isLoading) {
                    pageNo = 0;
                }
            }
            if (!isLoading) {
                isLoading = true;

                // pageNo is sent as the page index, so the first request asks for page 0.
                getDataLayer().getExamCenterService().getMyExamList(pageNo, pageSize)
                        .compose(this.<MyExamList>transformSchedulers())
                        .subscribe(new Action1<MyExamList>() {
                            @Override
                            public void call(MyExamList myExamList) {
                                Logger.write(Log.INFO, "E-EXAM-CENTER", TAG + getString(R.string.hyeec_listview_loading_success));
                                isLoading = false;
                                // pageNo advances only on success, so a failed page is requested
                                // again with the same number.
                                pageNo ++;
                                if (mSrlContainer.isRefreshing()) {
                                    mSrlContainer.setRefreshing(false);
                                }
                                // isLoadMore is the value captured when the request started, so a
                                // refresh replaces the rows and a load-more appends them.
                                updateMyExamList(myExamList, isLoadMore);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.write(Log.ERROR, "E-EXAM-CENTER", TAG + getString(R.string.hyeec_listview_loading_failed) + throwable.getMessage());
                                isLoading = false;
                                //加载失败时更新底部加载状态
                                if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                                }
                                if (mSrlContainer.isRefreshing()) {
                                    mSrlContainer.setRefreshing(false);
                                }
                                // The fail view is shown only when nothing is listed yet, so
                                // rows from earlier pages stay visible.
                                if (userExamList.isEmpty()) {
                                    mCommonStateView.showLoadFail();
                                }
                                showMessage(throwable.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * A null response changes nothing, not even totalCount. Any page with no items calls
     * showEmpty, whether or not it came from load-more.
     */
    private void updateMyExamList(MyExamList myExamList, boolean isLoadMore) {
        if (myExamList != null) {
            totalCount = myExamList.getTotalCount();
            List<MyExamList.UserExam> userExams = myExamList.getItems();
            if(userExams != null && !userExams.isEmpty()){
                mCommonStateView.showContent();
                if(isLoadMore) {
                    userExamList.addAll(userExams);
                }else {
                    userExamList.clear();
                    userExamList.addAll(userExams);
                }
                // The same list instance is handed over again after each change, followed by a
                // full adapter refresh.
                mIntermediary.setDataList(userExamList);
                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
                //已全部加载与还可加载更多时的底部状态
                if(mIntermediary.getItemCount() >= myExamList.getTotalCount()){
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                }else {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                }
            }else {
                mCommonStateView.showEmpty();
            }

        }

    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh goes through the same path as the first load, restarting from page 0
        // unless a request is in flight.
        loadMyExamList(false);
    }

    private void setLoadMoreListener() {
        // The footer utility calls back here when more rows are wanted; each call asks for the
        // next page, and the page check in loadMyExamList stops requests after the last page.
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMyExamList(true);
            }
        });
    }

}
