/*
 * Shows the user's completed study units as a paged, pull-to-refresh list that switches between
 * loading, empty, content and failure views. On creation it subscribes once to a cached store
 * stream through bindDefer. On each resume, pull, finish-count event or filter change it resets to
 * page 0 and requests fresh data from the same store. Both paths clear and refill the shared data
 * list that the adapter renders, and setBottomState uses page size and total count to set the
 * footer. Scrolling to the end while idle, or tapping the footer after a failure, fetches the next
 * page, and tapping an item opens a course or training page.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListItem;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.StudyTypeItem;
import com.nd.hy.android.elearning.mystudy.module.UserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.store.PagerResultUserStudyUnitVoStore;
import com.nd.hy.android.elearning.mystudy.util.CloudAtlasUtil;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.util.policy.ModuleCallFactory;
import com.nd.hy.android.elearning.mystudy.util.policy.base.MethodProtocol;
import com.nd.hy.android.elearning.mystudy.view.base.BaseStudyTabFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.mystudy.view.common.CommonDividerItemDecoration;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.EleStudyMineCompleteAdapter;
import com.nd.hy.android.elearning.mystudy.widget.SimpleHeader;
import com.nd.hy.android.elearning.mystudy.widget.stateview.EleMyStudyCommonStateView;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.android.learning.card.model.LearningUnit;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 *
 * 功 能: 已完成
 *
 */
public class EleStudyMineCompletedFragment extends BaseStudyTabFragment implements
        BaseViewBridge<List<UserStudyUnitVo>>, EleStudyMineOnClickListener {
    /**
     * Sticky event carrying filter selections; onFilter clears it after reading so it is not
     * delivered again.
     */
    private static final String EVENT_ON_FILTER = "ele_my_study_event_on_filter";
    /**
     * Posted on every pull-to-refresh, alongside the page-0 reload.
     */
    private static final String EVENT_ON_REFRESH_STATUS_COUNT = "event_refresh_my_study_status_count";
    /**
     * Receiving this event reloads page 0 through onFinishCountChanged.
     */
    private static final String EVENT_ON_FINISH_COUNT_CHANGED = "event_on_study_status_finish_count_changed";
    private EleMyStudyCommonStateView eleMyStudyCommonStateView;
    /**
     * Mirrors the last app bar event; the swipe container is enabled only while this is true.
     */
    private boolean isAppBarAllVisible;
    /**
     * Updated on every scroll and compared with the adapter's item count once scrolling stops.
     */
    private int lastVisibleItem;
    private EleStudyMineCompleteAdapter mAdapter;

    /**
     * Last result from either the network request or the cached stream; both subscribers overwrite
     * it.
     */
    protected PagerResultUserStudyUnitVo mEleStudyMine;

    protected SimpleHeader mHeaderView;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRvList;

    private SwipeRefreshLayout mSrlContainer;

    /**
     * Subscription to the cached stream from bindDefer; onFilter ends it, after which only
     * requestData fills the list.
     */
    private Subscription subscription;

    private List<UserStudyUnitVo> dataList = new ArrayList<>();
    //分页加载
    private int page_Size = 15;
    /**
     * Zero-based page index sent with each request; 0 means a refresh that replaces the list,
     * higher values append.
     */
    private int mPageNo = 0;

    private final int COMPLECTEDSTATE = 1;

    //显示头部布局(true-显示)
    public boolean isShowHeaderView = false;
    //新版UI
    @Restore("is_new_ui")
    public boolean isNewUi = false;
    /**
     * Computed from total count and page size on every non-empty network result; gates scroll
     * paging and the footer state.
     */
    private boolean isCanPage = false;

    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter shows.
     */
    private List<LearningUnit> data = new ArrayList<>();
    /**
     * Status code sent with every network request and cache lookup.
     */
    private int status = 2;
    /**
     * Default comma-separated unit types; onFilter restores this exact value when no filter is
     * selected.
     */
    private String unitType = "open-course,opencourse_2,auxo-specialty,plan,auxo-train";
    /**
     * Empty by default; appended to unitType to form the cache key in bindDefer.
     */
    private String businessType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_mine_tab_fragment_completed;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run before bindDefer, since the cache subscriber uses mAdapter and the
        // state view that initView creates.
        CloudAtlasUtil.eventMyStudyListFinish(getActivity(), getString(R.string.ele_my_list_finish));
        initView();
        bindDefer();
    }

    /**
     * 创建实例
     *
     * @param isHaveHeaderView
     *            是否显示标题布局 true-显示
     * @param isNewUi
     *            是否为新版UI
     */
    public static EleStudyMineCompletedFragment newInstance(boolean isHaveHeaderView, boolean isNewUi) {
        // Fields are set directly on the new instance rather than through an arguments bundle.
        EleStudyMineCompletedFragment frag = new EleStudyMineCompletedFragment();
        frag.isShowHeaderView = isHaveHeaderView;
        frag.isNewUi = isNewUi;
        return frag;
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Every resume reloads page 0, so network data follows whatever the cached stream
        // delivered.
        requestRefreshData();
    }

    @ReceiveEvents(name = "StudyMineAppBarLayoutOffsetChanged")
    private void setAppBarAllVisible(boolean isAllShow) {
        // Pull-to-refresh follows the app bar: enabled only when the bar reports it is fully
        // shown.
        isAppBarAllVisible = isAllShow;
        mSrlContainer.setEnabled(isAppBarAllVisible);
    }

    private void initHeader() {
        // The header's back control finishes the host activity.
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        mHeaderView.setCenterText(R.string.ele_mystudy_optional_course);
    }

    private void initView() {

        eleMyStudyCommonStateView = (EleMyStudyCommonStateView) findViewCall(R.id.ele_fl_common_state_completed);
        eleMyStudyCommonStateView.setEmptyTipString1(getString(R.string.ele_mystudy_mine_complete_nodata));

        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.ele_study_learning_swipe);
        // 设置刷新监听事件
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull reloads page 0 here and also posts the count-refresh event.
                requestRefreshData();
                EventBus.postEvent(EVENT_ON_REFRESH_STATUS_COUNT);
            }
        });
        mRvList = (RecyclerView) findViewCall(R.id.ele_study_list);
        mRvList.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLinearLayoutManager);

        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging needs three things at once: scrolling has stopped, the last adapter
                // position is visible (a count of 16 needs position 15 on screen), and the adapter
                // reports load state 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && mAdapter.getLoadState() == 3) {
                    if (isCanPage) {
                        // The footer is set to state 0 and mPageNo raised before the request,
                        // because requestData reads mPageNo.
                        mAdapter.setBottomState(0);
                        mPageNo++;
                        requestSearchLoadMore();
                    }
                }
            }
        });
        // The adapter is built over the shared data list, so showContent can refill it in place.
        mAdapter = new EleStudyMineCompleteAdapter(getActivity(), data, this);
        // Dividers are added only for the old UI.
        if (!isNewUi) {
            CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(getActivity(),
                    mLinearLayoutManager.getOrientation(), R.color.ele_mystudy_color_10,
                    (int) getResources().getDimension(R.dimen.ele_mystudy_list_divider_15dp));

            mRvList.addItemDecoration(itemDecoration);
        }
        mRvList.setAdapter(mAdapter);
        mRvList.setVisibility(View.VISIBLE);
        // The header is looked up only when shown, so mHeaderView stays null otherwise.
        if (isShowHeaderView) {
            mHeaderView = (SimpleHeader) findViewCall(R.id.mHeaderView);
            mHeaderView.setVisibility(View.VISIBLE);
            initHeader();
        }

    }

    /**
     * 请求PagerResultUserStudyUnitVo数据
     */
    private void requestData() {
        // Snapshot of the page this request asks for. If a refresh resets mPageNo to 0 while page
        // 1 is loading, the page 1 result arrives with 1 != 0 and is dropped.
        final int pageNo = mPageNo;
        bindLifecycle(PagerResultUserStudyUnitVoStore.get().getUserStudyList(status,
                unitType, businessType, page_Size, mPageNo))
                .subscribe(new Action1<PagerResultUserStudyUnitVo>() {
                    @Override
                    public void call(PagerResultUserStudyUnitVo eleStudyMineUnitVo) {
                        if (pageNo != mPageNo) {
                            return;
                        }
                        mEleStudyMine = eleStudyMineUnitVo;
                        if (eleStudyMineUnitVo != null) {
                            // Page 0 replaces the list; later pages are appended to it.
                            if (mPageNo == 0) {
                                data.clear();
                            }
                            // Null items or a total of zero count as empty even on a later page,
                            // and showEmpty then clears every loaded row.
                            if (eleStudyMineUnitVo.getItems() == null || eleStudyMineUnitVo.getTotalCount() == 0) {
                                showEmpty();
                            } else {
                                // isCanPage is set before setBottomState and showContent because
                                // both read it.
                                isCanPage = CommonUtils.isCanPage(eleStudyMineUnitVo.getTotalCount(), page_Size);
                                // This runs before showContent appends, so data.size() inside
                                // setBottomState counts only earlier pages; on page 0 it is zero
                                // because data was just cleared.
                                setBottomState(eleStudyMineUnitVo, page_Size);
                                showContent(eleStudyMineUnitVo.getItems());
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
                        // Already loaded rows stay on screen after an error; the failure view
                        // appears only when nothing is loaded. Footer state 1 is the state
                        // onBottomLoadMoreClick accepts as a retry.
                        showSnackBar(throwable);
                        if (data.isEmpty()) {
                            showLoadFail();
                        }
                        mAdapter.setBottomState(1);
                        dismissRefresh();

                    }
                    });
    }


    private void bindDefer() {
        // defer builds the store observable at subscription time, so the key reflects unitType and
        // businessType as they are then.
        subscription = Observable.defer(new Func0<Observable<PagerResultUserStudyUnitVo>>() {
            @Override
            public Observable<PagerResultUserStudyUnitVo> call() {
                return PagerResultUserStudyUnitVoStore.get().bindWithoutExam(unitType + businessType, status);
            }
        }).compose(this.<PagerResultUserStudyUnitVo>applyIoSchedulers())
                .subscribe(new Action1<PagerResultUserStudyUnitVo>() {
                    @Override
                    public void call(PagerResultUserStudyUnitVo eleStudyMineUnitVo) {
                        mEleStudyMine = eleStudyMineUnitVo;
                        if (eleStudyMineUnitVo != null) {
                            // A cached result always replaces the whole list, whatever mPageNo is,
                            // and isCanPage keeps its previous value.
                            data.clear();
                            // Unlike requestData, emptiness here is judged by item count, not by
                            // total count.
                            if (eleStudyMineUnitVo.getItems() == null || eleStudyMineUnitVo.getItems().size() == 0) {
                                showEmpty();
                            } else {
                                setBottomState(eleStudyMineUnitVo, page_Size);
                                showContent(eleStudyMineUnitVo.getItems());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Cache stream errors are only logged; the visible state is left
                        // unchanged.
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
    }

    private void requestRefreshData() {
        mPageNo = 0;
        requestData();
    }

    /**
     * Uses mPageNo as it stands: the scroll listener raises it first, while a footer retry leaves
     * it, refetching the same page.
     */
    private void requestSearchLoadMore() {
        requestData();
    }

    /**
     * 设置列表底部栏状态
     *
     * @param eleStudyMineUnitVo 用户学习信息列表
     * @param pageSize           分页
     */
    private void setBottomState(PagerResultUserStudyUnitVo eleStudyMineUnitVo, int pageSize) {
        // 是否最后一页
        boolean isLastPage;

        // Example with pageSize 15: a page of 10 items is last. A full page of 15 with total 30
        // and 15 already in data gives 30 == 15 + 15, so it is also last.
        if (eleStudyMineUnitVo.getItems().isEmpty() || eleStudyMineUnitVo.getItems().size() < pageSize) {
            // 是后一页
            isLastPage = true;
        } else {
            // 如果接口返回的总条数，大于当前列表数，需要显示查看更多
            isLastPage = eleStudyMineUnitVo.getTotalCount()
                    == eleStudyMineUnitVo.getItems().size() + (data.isEmpty() ? 0 : data.size());
        }
        // On the last page the footer shows state 2 if paging is allowed, otherwise 3. When more
        // pages remain it shows 3, the state the scroll listener waits for.
        if (isLastPage) {
            if (isCanPage) {
                mAdapter.setBottomState(2);
            } else {
                mAdapter.setBottomState(3);
            }
        } else {
            mAdapter.setBottomState(3);
        }
    }

    @Override
    public void showLoading() {
        eleMyStudyCommonStateView.showLoading();
    }

    @Override
    public void showEmpty() {
        // Clears the shared list and notifies the adapter so no stale rows stay behind the empty
        // view.
        if (!data.isEmpty()) {
            data.clear();
        }
        mAdapter.notifyDataSetChanged();

        eleMyStudyCommonStateView.showEmpty();
    }

    @Override
    public void showContent(List<UserStudyUnitVo> studyUnits) {
        eleMyStudyCommonStateView.showContent();
        if (studyUnits != null) {
            // Converted rows are only appended; callers clear the list beforehand when a page
            // replaces it.
            data.addAll(CommonUtils.convertData(studyUnits, false, false, true, isNewUi));
        }

        // initView already creates mAdapter, so the else branch is the usual path and refreshes
        // the adapter over the same list.
        if (mAdapter == null) {
            mAdapter = new EleStudyMineCompleteAdapter(getActivity(), data, this);
            mAdapter.setCanPage(isCanPage);
            mRvList.setAdapter(mAdapter);
        } else {
            mAdapter.setCanPage(isCanPage);
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRefresh() {
        mSrlContainer.setRefreshing(true);
    }

    /**
     * Left empty; the swipe container is configured in initView and setAppBarAllVisible.
     */
    @Override
    public void setRefreshEnable(boolean isEnable) {

    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {

    }

    @Override
    public void dismissRefresh() {
        mSrlContainer.setRefreshing(false);
    }

    @Override
    public void showLoadFail() {
        eleMyStudyCommonStateView.showLoadFail();
    }

    @Override
    public void showToast(String content) {
        showSnackBar(content);
    }

    @Override
    public void onItemClick(EleStudyListItem item) {
        toStudyDdeil(item);
    }

    @Override
    public void onItemLastCourseClick(EleStudyListItem item) {

    }

    @Override
    public void onBottomLoadMoreClick() {
        // Only footer state 1, set after a failed request, starts a retry; other states ignore the
        // tap.
        if (1 == mAdapter.getLoadState()) {
            mAdapter.setBottomState(0);
            requestSearchLoadMore();
        }
    }

    private void toStudyDdeil(EleStudyListItem item) {
        String cmpUri;
        // Only public courses and trainings open a page; any other object type does nothing.
        if (item.getObjectType() != null
                && item.getObjectType() == StudyTypeItem.TYPE_PUBLIC_COURSE) {
            cmpUri = ModuleCallFactory.getMyStudyFacade().getCourseStudy(false).getCmpUri();

            // With no URI the facade call is made with the activity and object id; otherwise the
            // object id is appended to the URI and opened.
            if (TextUtils.isEmpty(cmpUri)) {
                ModuleCallFactory.getMyStudyFacade().getCourseStudy(false).doAPICallWithActivity(
                        getActivity(),
                        item.getObjectId());
            } else {
                EleAppFactory.getInstance().goPage(getActivity(), cmpUri + item.getObjectId());
            }

        } else if (item.getObjectType() == StudyTypeItem.TYPE_TRAIN) {
            // The training call also passes the object name, unlike the course call.
            MethodProtocol methodProtocol = ModuleCallFactory.getMyStudyFacade().getTrainCertification();

            cmpUri = methodProtocol.getCmpUri();
            if (TextUtils.isEmpty(cmpUri)) {
                methodProtocol.doAPICallWithActivity(getActivity(), item.getObjectId(),
                        item.getObjectName());
            } else {
                EleAppFactory.getInstance().goPage(getActivity(), cmpUri + item.getObjectId());
            }

        }
    }

    @ReceiveEvents(name = {EVENT_ON_FINISH_COUNT_CHANGED})
    public void onFinishCountChanged() {
        requestRefreshData();
    }

    @ReceiveEvents(name = {EVENT_ON_FILTER})
    public void onFilter(List<SingleFilterResult> filterResults) {
        EventBus.clearStickyEvents(EVENT_ON_FILTER);
        // The cached stream is ended and not bound again, so later updates come only from network
        // requests.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // No usable selection restores the default unit types and clears business types.
        if (filterResults.isEmpty() || filterResults.get(0) == null || filterResults.get(0).getValueList() == null
                || filterResults.get(0).getValueList().isEmpty()) {
            unitType = "open-course,opencourse_2,auxo-specialty,plan,auxo-train";
            businessType = "";
        } else {
            List<String> objects = filterResults.get(0).getValueList();
            int lenght = objects.size();
            unitType = "";
            businessType = "";

            String single;
            for (int i = 0; i < lenght; i++) {
                single = objects.get(i);
                if (!TextUtils.isEmpty(single)) {
                    // A value of the form "unit;business" adds to both lists. A plain value adds
                    // only to unitType. This branch uses types[1], so it expects text after the
                    // ";".
                    if (single.contains(";")) {
                        String[] types = single.split(";");
                        // The first value containing ";" replaces both lists. Later ones are
                        // appended only if not already present, and contains matches substrings:
                        // with unitType "plan", a later "pla" is not added.
                        if (i == 0) {
                            unitType = types[0];
                            businessType = types[1];
                        } else {
                            if (!unitType.contains(types[0])) {
                                unitType += "," + types[0];
                            }
                            if (!businessType.contains(types[1])) {
                                businessType += "," + types[1];
                            }
                        }
                    } else {
                        // Plain values are appended without a duplicate check.
                        if (TextUtils.isEmpty(unitType)) {
                            unitType = single;
                        } else {
                            unitType += "," + single;
                        }
                    }
                }
            }
        }
        // Reloads page 0 with the new unitType and businessType.
        requestRefreshData();
    }

}
