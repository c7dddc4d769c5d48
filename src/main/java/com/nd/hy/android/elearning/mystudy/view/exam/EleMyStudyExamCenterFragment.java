/*
 * Shows the user's exam study units as a swipe-to-refresh list that loads more pages when the user
 * scrolls to its end. afterCreate finds the views, builds the adapter and listeners, subscribes to
 * a stream from PagerResultUserStudyUnitVoStore for groupName, then fetches the first page. Each
 * page result goes to requestData, which clears the shared data list for page 0 and otherwise
 * appends to it through showContent, so the adapter, built over that same list, shows every page
 * loaded so far. An integer bottom state on the adapter gates paging: 3 lets a scroll fetch the
 * next page, and 1, set after a failure, lets a bottom click retry.
 */
package com.nd.hy.android.elearning.mystudy.view.exam;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.UserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.store.PagerResultUserStudyUnitVoStore;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.util.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.mystudy.view.base.FragmentBuilder;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.onBottomClickListener;
import com.nd.hy.android.elearning.mystudy.view.exam.adapter.EleMyStudyExamCenterListAdapter;
import com.nd.hy.android.elearning.mystudy.widget.SimpleHeader;
import com.nd.hy.android.elearning.mystudy.widget.stateview.EleMyStudyCommonStateView;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.learning.card.model.LearningUnit;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func0;

public class EleMyStudyExamCenterFragment extends BaseFragment implements BaseViewBridge<PagerResultUserStudyUnitVo>, SwipeRefreshLayout.OnRefreshListener, onBottomClickListener {

    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvList;
    private EleMyStudyCommonStateView mCommonStateView;

    private LinearLayoutManager mLayoutManager;
    private EleMyStudyExamCenterListAdapter mAdapter;
    /**
     * Position of the last visible row, refreshed on every scroll so the idle check can tell
     * whether the final adapter item is on screen.
     */
    private int lastVisibleItem;
    /**
     * Zero-based page index sent to the store; 0 makes requestData rebuild the list, any higher
     * value appends to it.
     */
    private int pageNo = 0;
    private int pageSize = 15;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;

    private List<UserStudyUnitVo> dataList = new ArrayList<>();
    /**
     * Rows shown by the adapter; the adapter is built over this same list, so clearing or
     * appending here changes what it shows once notified.
     */
    private List<LearningUnit> data = new ArrayList<>();
    private boolean isCanPage = false;
    /**
     * Group key passed both to the page query and to the bound stream, so both work on the same
     * exam group.
     */
    private String groupName = "exam_group";

    /**
     * 是否显示标题栏
     */
    @Restore(value = "IS_SHOW_TITLE_BAR")
    private boolean isShowTitleBar;
    protected SimpleHeader mHeaderView;

    /**
     * Created on first use by getExamListObserver and reused afterwards.
     */
    private Observer<PagerResultUserStudyUnitVo> mExamObserver;

    public static EleMyStudyExamCenterFragment newInstance() {
        return FragmentBuilder.create(new EleMyStudyExamCenterFragment()).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_myexam_list_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before the list and listeners use them, and the
        // adapter must exist before any result arrives, since every result handler calls into it.
        initView();
        initList();
        initEvents();
        bindDefer();
        requestData();
    }

    /**
     * Fetches page pageNo with pageSize items and merges the result into data, updating the empty,
     * content, fail and footer states.
     */
    private void requestData(){
        bindLifecycle(PagerResultUserStudyUnitVoStore.get().getUserStudyUnitVoListOnlyExam(groupName, pageSize, pageNo)).subscribe(new Action1<PagerResultUserStudyUnitVo>() {
            @Override
            public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                if (pagerResultUserStudyUnitVo != null) {
                    // Page 0 is a first load or a refresh, so old rows are cleared before
                    // showContent appends, or they would appear twice.
                    if (pageNo == 0) {
                        data.clear();
                    }
                    // A page with no item list or a total count of 0 shows the empty state instead
                    // of the list.
                    if (pagerResultUserStudyUnitVo.getItems() == null || pagerResultUserStudyUnitVo.getTotalCount() == 0) {
                        showEmpty();
                    } else {
                        isCanPage = CommonUtils.isCanPage(pagerResultUserStudyUnitVo.getTotalCount(), pageSize);
                        setBottomState(pagerResultUserStudyUnitVo);
                        showContent(pagerResultUserStudyUnitVo);
                    }
                    dismissRefresh();
                } else {
                    showEmpty();
                    dismissRefresh();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The load-fail view replaces the list only when nothing is loaded yet; rows
                // already shown stay and only the footer state changes.
                if (data.size() == 0) {
                    showLoadFail();
                }
                // State 1 is the value onBottomMoreClick checks before allowing a retry.
                mAdapter.setBottomState(1);
                dismissRefresh();
            }
        });
    }

    /**
     * Subscribes to the store's bindOnlyExam stream for groupName; defer builds that stream only
     * at subscription time. Each non-null emission clears data and replaces the whole list rather
     * than appending to it.
     */
    private void bindDefer() {
        bindLifecycle(Observable.defer(new Func0<Observable<PagerResultUserStudyUnitVo>>() {
            @Override
            public Observable<PagerResultUserStudyUnitVo> call() {
                return PagerResultUserStudyUnitVoStore.get().bindOnlyExam(groupName);
            }
        })).subscribe(new Action1<PagerResultUserStudyUnitVo>() {
            @Override
            public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                if (pagerResultUserStudyUnitVo != null) {
                    data.clear();
                    if (pagerResultUserStudyUnitVo.getItems() == null || pagerResultUserStudyUnitVo.getItems().size() == 0) {
                        showEmpty();
                    } else {
                        setBottomState(pagerResultUserStudyUnitVo);
                        showContent(pagerResultUserStudyUnitVo);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void initHeaderView() {
        // The back button finishes the whole host activity, not only this fragment.
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mHeaderView.setCenterText(R.string.ele_mystudy_study_mine_myevaluation);
    }


    /**
     * Returns one shared observer, creating it on the first call; onNext and onError both end by
     * calling onCompleted, so the refresh spinner is hidden on every path.
     */
    private Observer<PagerResultUserStudyUnitVo> getExamListObserver() {
        if (mExamObserver == null) {
            mExamObserver = new Observer<PagerResultUserStudyUnitVo>() {

                @Override
                public void onNext(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                    if (pagerResultUserStudyUnitVo != null) {
                        setBottomState(pagerResultUserStudyUnitVo);
                        showContent(pagerResultUserStudyUnitVo);
                    }
                    onCompleted();
                }

                @Override
                public void onCompleted() {
                    dismissRefresh();
                }

                @Override
                public void onError(Throwable e) {
                    showSnackBar(e);
                    if (data.size() == 0) {
                        showLoadFail();
                    }
                    mAdapter.setBottomState(1);
                    onCompleted();
                }
            };
        }
        return mExamObserver;
    }

    /**
     * Picks the footer state from the page size: with pageSize 15, a page of 15 items sets 3 so a
     * scroll may fetch another page, while 7 items, or none, sets 2. The item list must be
     * non-null here.
     */
    private void setBottomState(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
        //判断是否还有更多
        if (!pagerResultUserStudyUnitVo.getItems().isEmpty() && pagerResultUserStudyUnitVo.getItems().size() >= pageSize) {
            mAdapter.setBottomState(3);
        } else {
            mAdapter.setBottomState(2);
        }
    }


    private void initEvents() {
        setOnRefreshListener(this);
        setLoadMoreListener();
    }

    private void initList() {
        mLayoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        mAdapter = new EleMyStudyExamCenterListAdapter(getActivity(), data);
        mRvList.setLayoutManager(mLayoutManager);
        mRvList.setAdapter(mAdapter);
    }

    private void initView() {
        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.srl_container);
        mRvList = (RecyclerView) findViewCall(R.id.rv_exam_center_my_paper_list);
        mCommonStateView = (EleMyStudyCommonStateView) findViewCall(R.id.ele_common_state);
        mHeaderView = (SimpleHeader) findViewCall(R.id.mHeaderView);
        initHeaderView();
    }

    public void onClick(View v) {

    }

    private void loadMyExamList(boolean isLoadMore) {
    }


    /**
     * Called by the swipe gesture, since initEvents registers this fragment as the listener.
     */
    @Override
    public void onRefresh() {
        requestRefreshData();
    }

    private void setLoadMoreListener() {
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见的ItemPosition
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more starts only when scrolling stops with the last adapter position
                // visible: with 16 items, lastVisibleItem must be 15.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 1) == mAdapter.getItemCount()) {
                    //如果可以加载更多时，加载
                    if (mAdapter.getLoadState() != 3) {
                        // Only state 3 lets a scroll start a load; state 0 is set just below while
                        // the request runs, so repeated idle scrolls cannot start a second request
                        // for the next page.
                        return;
                    }
                    //设置正在加载更多
                    mAdapter.setBottomState(0);
                    // pageNo is advanced before the request and is not rolled back on failure, so
                    // a later retry asks for this same page.
                    pageNo++;
                    requestLoadMore();
                }
            }
        });
    }

    @Override
    public void showLoading() {
        mCommonStateView.showLoading();
    }

    @Override
    public void showEmpty() {
        mCommonStateView.showEmpty();
    }

    @Override
    public void showContent(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
        // Rows are appended here, never replaced; callers that want a fresh list must clear data
        // first.
        mCommonStateView.showContent();
        if (pagerResultUserStudyUnitVo != null && pagerResultUserStudyUnitVo
                .getItems() != null) {
            data.addAll(CommonUtils.convertData(pagerResultUserStudyUnitVo.getItems(), false, false, false, false));
        }
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRefresh() {
        mSrlContainer.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean enable) {

    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSrlContainer.setOnRefreshListener(listener);
    }

    @Override
    public void dismissRefresh() {
        mSrlContainer.setRefreshing(false);
    }

    @Override
    public void showLoadFail() {
        mCommonStateView.showLoadFail();
    }

    @Override
    public void showToast(String message) {
        showSnackBar(message);
    }

    @Override
    public void onBottomMoreClick() {
        // Retries only after a failed load (state 1); pageNo is not advanced, because the failed
        // scroll-triggered attempt already advanced it.
        if (1 == mAdapter.getLoadState()) {
            mAdapter.setBottomState(0);
            requestLoadMore();
        }
    }

    /**
     * Resetting to page 0 makes requestData clear the old rows before adding the first page again.
     */
    private void requestRefreshData() {
        pageNo = 0;
        requestData();
    }

    /**
     * Requests whatever pageNo the caller has already set, so paging depends on the scroll
     * listener having incremented it.
     */
    private void requestLoadMore() {
        requestData();
    }
}
