/*
 * Lists the user's registrations for one enroll status, underway or finished, with pull-to-refresh
 * and paged loading at the bottom. newInstance stores the EnrollStatus, and initData maps it to
 * the numeric status sent to PagerResultRegistrationsStore. afterCreate sets up views, list and
 * listeners, subscribes to the store's bound list through bindDefer, then requests page 0; both
 * paths feed showContent, which merges pages into mDataList and sets the adapter's bottom state.
 * pageNo is shared state: scrolling to the end increments it and pull-to-refresh resets it.
 * Tapping an item's status opens EnrollOperationDialogFragment.
 */
package com.nd.hy.android.elearning.mystudy.view.enroll;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations;
import com.nd.hy.android.elearning.mystudy.module.Registration;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.store.PagerResultRegistrationsStore;
import com.nd.hy.android.elearning.mystudy.util.ViewUtil;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.enroll.adapter.EleMyStudyMyEnrollCommonAdapter;
import com.nd.hy.android.elearning.mystudy.widget.stateview.EleMyStudyCommonStateView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * <p/>
 * 我的学习—通用,报名进行中，报名结束通用此fragment
 */
public class EleMyStudyMyEnrollCommonFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EleMyStudyMyEnrollCommonAdapter.IOnStatusClickListener, EleMyStudyMyEnrollCommonAdapter.IOnBottomLoadMoreClick {

    private EleMyStudyCommonStateView mCommonStateView;

    /**
     * 报名进行中SwipeRefreshLayout
     */
    private SwipeRefreshLayout        mSrlContainer;
    /**
     * RecyclerView 报名进行中
     */
    private RecyclerView              mRvEnrollUnderway;
    private FragmentActivity          mFragmentActivity;

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Filled from the "enroll_status" argument written by newInstance.
     */
    @Restore("enroll_status")
    EnrollStatus enrollstatus;
    /**
     * Items per request; also used to compute maxPage and to judge whether the last page was
     * reached.
     */
    private int pageSize       = 10;
    /**
     * 当前第几页，默认是0
     */
    private int pageNo         = 0;
    /**
     * Page count implied by the latest totalCount, recomputed on every non-empty result.
     */
    private int maxPage        = 0;
    /**
     * Updated on every scroll so the idle check can tell whether the last adapter position is
     * visible.
     */
    private int lastVisibleItem;
    private EleMyStudyMyEnrollCommonAdapter   mAdapter;
    private List<Registration>                mDataList;
    /**
     * Defaults to 1; initData overwrites it from enrollstatus.
     */
    private int                               status   = 1;

    @Override
    public void onBottomLoadMoreClick() {

        // Bottom state 1 is set only by the request error handler, so this retries the same pageNo
        // that failed; state 0 marks a load in progress.
        if ((1 == mAdapter.getLoadState())) {
            mAdapter.setBottomState(0);
            requestData();
        }
    }


    @Override
    protected int getLayoutId() {

        return R.layout.ele_mystudy_enroll_common_fragment;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        mFragmentActivity = getActivity();
        initData();
        initView();
        initList();
        // Needs mSrlContainer from initView and mAdapter from initList, so it must follow both.
        initEvents();
        bindDefer();
        requestData();
    }

    private void initData() {

        // Maps the enum to the status number sent to the store: UNDERWAY is 1, FINISHED is 2.
        switch (enrollstatus) {
            case UNDERWAY:
                status = 1;
                break;
            case FINISHED:
                status = 2;
                break;
        }
    }


    private void requestData() {

        // Fetched on the IO scheduler and delivered on the main thread, because showContent
        // touches views.
        PagerResultRegistrationsStore.get().getRegistrations(pageSize, pageNo, status)
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PagerResultRegistrations>() {
                    @Override
                    public void call(PagerResultRegistrations pagerResultRegistrations) {

                        showContent(pagerResultRegistrations);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // On failure, stops the spinner and sets bottom state 1 so a tap on the
                        // bottom retries; pageNo is left unchanged.
                        mSrlContainer.setRefreshing(false);
                        mAdapter.setBottomState(1);
                        showMessage(throwable.getMessage());
                    }
                });
    }


    private void showContent(PagerResultRegistrations pagerResultRegistrations) {

        // Drops results that arrive after the views are gone or the fragment has lost its
        // activity.
        if ((null == mCommonStateView) || (null == getActivity())) {
            return;

        }

        if (mSrlContainer.isRefreshing()) {
            mSrlContainer.setRefreshing(false);
        }
        // A null or empty page shows the empty state only when nothing is loaded yet, and always
        // marks the bottom with state 2, meaning no more.
        if ((null == pagerResultRegistrations) || pagerResultRegistrations.getItems().isEmpty()) {

            if (0 == mDataList.size()) {
                mCommonStateView.showEmpty();

            }
            mAdapter.setBottomState(2);
            return;
        }

        mCommonStateView.showContent();

        //总的条目数可以确定下来
        if (pagerResultRegistrations.getTotalCount() % pageSize == 0) {
            maxPage = pagerResultRegistrations.getTotalCount() / pageSize;
        } else {
            maxPage = pagerResultRegistrations.getTotalCount() / pageSize + 1;
        }


        // Page 0, from the first load or a refresh, replaces the list; later pages append.
        if (pageNo == 0) {

            mDataList.clear();
        }
        mDataList.addAll(pagerResultRegistrations.getItems());

        setBottomState(pagerResultRegistrations, pageSize);


        mAdapter.setmDataList(mDataList);
        mAdapter.notifyDataSetChanged();


    }

    private void bindDefer() {

        // defer postpones the bindList call until subscription, which subscribeOn moves onto the
        // IO scheduler.
        Observable.defer(new Func0<Observable<PagerResultRegistrations>>() {
            @Override
            public Observable<PagerResultRegistrations> call() {

                return PagerResultRegistrationsStore.get().bindList(status);
            }
        }).subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PagerResultRegistrations>() {
                    @Override
                    public void call(PagerResultRegistrations pagerResultRegistrations) {
                        showContent(pagerResultRegistrations);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        showMessage(throwable.getMessage());
                    }

                });
    }

    private void initEvents() {

        mSrlContainer.setOnRefreshListener(this);
        mRvEnrollUnderway.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page when scrolling stops with the last adapter position visible
                // and the bottom in state 3, meaning more may follow.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) &&
                        (lastVisibleItem + 1 == mAdapter.getItemCount()) &&
                        (mAdapter.getLoadState() == 3)) {

                    mAdapter.setBottomState(0);
                    // Advanced before the request; a failed load leaves it advanced, so the bottom
                    // retry asks for the same page.
                    pageNo++;
                    requestData();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

            }
        });

        mAdapter.setiOnStatusClickListener(this);

        mAdapter.setiOnBottomLoadMoreClick(this);

    }

    private void initList() {

        mLinearLayoutManager = new LinearLayoutManager(mFragmentActivity);
        mAdapter = new EleMyStudyMyEnrollCommonAdapter(mFragmentActivity);
        mDataList = new ArrayList<>();
        mRvEnrollUnderway.setHasFixedSize(true);
        mRvEnrollUnderway.setLayoutManager(mLinearLayoutManager);
        mRvEnrollUnderway.setAdapter(mAdapter);
    }

    private void initView() {

        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.srl_ele_my_study_enroll_container);
        mRvEnrollUnderway = (RecyclerView) findViewCall(R.id.rv_ele_my_study_enroll_underway);
        mCommonStateView = (EleMyStudyCommonStateView) findViewCall(R.id.cmv_ele_my_study_my_enroll);

    }


    public static EleMyStudyMyEnrollCommonFragment newInstance(EnrollStatus enrollStatus) {

        EleMyStudyMyEnrollCommonFragment fragment = new EleMyStudyMyEnrollCommonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("enroll_status", enrollStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {

        // Back to the first page so showContent clears mDataList instead of appending.
        pageNo = 0;
        mSrlContainer.setRefreshing(true);
        requestData();
    }


    public enum EnrollStatus {
        UNDERWAY, FINISHED
    }

    /**
     * State 2 when the page is empty, shorter than pageSize, or full and at index maxPage-1;
     * otherwise 3. With totalCount 20 and pageSize 10, maxPage is 2, so a full page at pageNo 1
     * gives 2. The parameter shadows the field of the same name.
     */
    private void setBottomState(PagerResultRegistrations pagerResultRegistrations, int pageSize) {

        if (pagerResultRegistrations.getItems().isEmpty() || (pagerResultRegistrations.getItems().size() < pageSize) || ((pageNo == (maxPage - 1)) && (pagerResultRegistrations.getItems().size() == pageSize))) {
            mAdapter.setBottomState(2);
        } else {
            mAdapter.setBottomState(3);
        }
    }

    @Override
    public void onStatusClick(int enrollStatus, String unitId, int activeStatus) {

        showEnrollOperationDialog(enrollStatus, unitId, activeStatus);
    }

    /**
     * Shown in the child fragment manager, tagged with the dialog's simple class name, and built
     * with the clicked item's values.
     */
    private void showEnrollOperationDialog(final int enrollStatus, final String unitId, final int activeStatus) {

        ViewUtil.safeShowDialogFragment(getChildFragmentManager(), new ViewUtil.IDialogBuilder<EnrollOperationDialogFragment>() {
            @Override
            public EnrollOperationDialogFragment build() {

                return EnrollOperationDialogFragment.newInstance(enrollStatus, unitId, activeStatus);
            }
        }, EnrollOperationDialogFragment.class.getSimpleName());
    }

}
