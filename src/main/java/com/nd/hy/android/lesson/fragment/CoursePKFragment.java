/*
 * Shows course-comparison entries for one course id in a refreshable list. On first creation it
 * binds the views, then starts a cached query (bindCoursePks) and a network request
 * (getCoursePks). Both feed dealChapterQueryOrRequest, which keeps only the last emitted list,
 * does the work on an io thread and hands the result to onListUpdate on the main thread.
 * Swipe-to-refresh repeats only the network request. An event-bus receiver, registered in
 * onFirstCreate and unregistered in onDestroy, selects a chapter and scrolls the list to it.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.adapter.CoursePkAdapter;
import com.nd.hy.android.lesson.core.model.PlatformCoursePk;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程对比
 */
public class CoursePKFragment extends BaseCourseFragment {


    private static final String COURSE_ID = "course_id";

    private NestedScrollView mCommonStateLayout;
    private CommonStateView mCommonState;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSrlCourseList;
    private CoursePkAdapter mAdapter;
    @Restore(COURSE_ID)
    private String mCourseId;

    /**
     * Builds a tab descriptor instead of a fragment instance: the tab item carries the argument
     * bundle, this fragment's class and its title resource. The course id is stored with
     * putSerializable under COURSE_ID.
     */
    public static StudyTabItem createTabItem(String courseId){
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(COURSE_ID, courseId);
        StudyTabItem mCoursePkTabItem = new StudyTabItem();
        mCoursePkTabItem.setArguments(mBundle);
        mCoursePkTabItem.setFragmentClazz(CoursePKFragment.class);
        mCoursePkTabItem.setTitleResId(R.string.e_lesson_str_course_pk);
        mCoursePkTabItem.setAutoShow(false);
        return mCoursePkTabItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_chapter_and_knowledge;
    }

    /**
     * initView must come first because setView and both loads use the views and adapter it
     * creates. query and request both run asynchronously, and each ends in onListUpdate, so
     * whichever finishes later decides the list that is shown.
     */
    @Override
    protected void onFirstCreate(Bundle bundle) {
        initView();
        setView();
        query();
        request();

        // Registration enables scrollTo and happens only after the adapter exists, so an incoming
        // event can reach a ready adapter.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onFirstCreate so the bus stops calling scrollTo after
        // destruction.
        EventBus.unregisterAnnotatedReceiver(this);
    }

    private void initView() {
        mSrlCourseList = (SwipeRefreshLayout) findViewCall(R.id.ele_srl);
        mRecyclerView = (RecyclerView) findViewCall(R.id.ele_rv_course_exam_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);
        mCommonStateLayout = (NestedScrollView) findViewCall(R.id.note_state_layout);
        // The layout is shared with other screens, so the refresh container is made visible
        // explicitly here.
        mSrlCourseList.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the course id when it is constructed, so mCourseId must already be
        // filled at this point.
        mAdapter = new CoursePkAdapter(getContext(), mCourseId);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setView() {
        mSrlCourseList.setColorSchemeColors(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));
        // A pull-to-refresh gesture re-runs only the network path; the cached query is not
        // repeated.
        mSrlCourseList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });
    }

    private void query() {
        // With no data manager, neither source runs and the list keeps its current state.
        if (getDataManager() != null) {
            Observable<List<PlatformCoursePk>> result = getDataManager().bindCoursePks(mCourseId);
            // true marks the cached path, which controls how completion and errors are handled in
            // dealChapterQueryOrRequest.
            dealChapterQueryOrRequest(result, true);
        }
    }

    private void request() {
        if (getDataManager() != null) {
            Observable<List<PlatformCoursePk>> result = getDataManager().getCoursePks(mCourseId);
            dealChapterQueryOrRequest(result, false);
        }
    }

    /**
     * queryOrRequest is true for the cached query and false for the network request. lastOrDefault
     * collapses a stream of lists into its final list; if the source completes without emitting,
     * null is passed on to onNext and then to onListUpdate.
     */
    private void dealChapterQueryOrRequest(Observable<List<PlatformCoursePk>> result, final boolean queryOrRequest) {
        if (result != null) {
            result
                    .lastOrDefault(null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<PlatformCoursePk>>() {
                        @Override
                        public void onCompleted() {
                            // Only the network path stops the refresh spinner on completion,
                            // because only that path runs during a swipe refresh.
                            if (!queryOrRequest) {
                                mSrlCourseList.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Both paths stop the spinner on error. Only a failed cached query
                            // switches to the load-fail state, so a failed network refresh leaves
                            // any list already shown in place.
                            mSrlCourseList.setRefreshing(false);
                            if (queryOrRequest) {
                                onCatalogError();
                            }
                        }

                        @Override
                        public void onNext(List<PlatformCoursePk> result) {
                            onListUpdate(result);
                        }
                    });
        }
    }

    /**
     * 点击推荐章节，滚动到所点击位置
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.DismissMenuPop")
    private void scrollTo(MapScriptable data) {
        // The event map's "chapter_id" entry becomes the adapter's selection. The list is redrawn
        // so the highlight appears, then scrolled to the position the adapter reports for that
        // selection.
        if (data != null && mAdapter != null) {
            String chapterId = (String) data.get("chapter_id");
            mAdapter.setSelectedChapter(chapterId);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mAdapter.getSelectedPosition());
        }
    }

    private void onListUpdate(List<PlatformCoursePk> result) {
        mAdapter.setDatas(result);
        mAdapter.notifyDataSetChanged();
        // The count is read from the adapter after setDatas, so an empty list shows the empty
        // state view and hides the list.
        if (mAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mCommonStateLayout.setVisibility(View.VISIBLE);
            mCommonState.showEmpty();
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mCommonStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and shows the load-fail view inside the state container.
     */
    private void onCatalogError() {
        mRecyclerView.setVisibility(View.GONE);
        mCommonStateLayout.setVisibility(View.VISIBLE);
        mCommonState.showLoadFail();
    }



}
