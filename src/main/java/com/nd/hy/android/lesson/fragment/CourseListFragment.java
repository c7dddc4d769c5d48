/*
 * Shows the paged course list with pull-to-refresh and load-more, leaving the paging to
 * RefreshAndLoadMoreUtil. initView builds the util as an anonymous subclass wired to
 * CourseQueryStore: query() supplies stored data, and network(offset, limit) fetches from the
 * network. Each CourseQuery supplies both its items and its total. setView attaches the refresh
 * and state views, then starts a local query followed by a network refresh.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.lesson.data.model.CourseQuery;
import com.nd.hy.android.lesson.data.store.CourseQueryStore;
import com.nd.hy.android.lesson.intermediary.CourseListIntermediary;
import com.nd.hy.android.lesson.utils.RefreshAndLoadMoreUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

/**
 * 课程列表
 */
public class CourseListFragment extends BaseCourseFragment {

    private SwipeRefreshLayout mSrlCourseList;
    private RecyclerView mRvCourseList; // 课程列表
    private LinearLayoutManager mRankLayoutManager;
    private CommonStateView mCommonState;
    private RefreshAndLoadMoreUtil mRefreshAndLoadMoreUtil;
    private CourseListIntermediary mCourseListIntermediary;

    public CourseListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_course_list;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        initView();
        initListener();
        setView();
    }

    private void initView() {
        FragmentActivity fragmentActivity = getActivity();
        mSrlCourseList = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_course_list);
        mRvCourseList = (RecyclerView) findViewCall(R.id.ele_rv_course_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);

        mRankLayoutManager = new LinearLayoutManager(fragmentActivity);
        mCourseListIntermediary = new CourseListIntermediary(fragmentActivity);

        mSrlCourseList.setVisibility(View.VISIBLE);
        // The subclass tells the util where to load data from and how to read a CourseQuery.
        mRefreshAndLoadMoreUtil = new RefreshAndLoadMoreUtil<CourseQuery, CourseQuery>(
                fragmentActivity, mRvCourseList, mRankLayoutManager, mCourseListIntermediary, 20) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List getItems(CourseQuery courseQuery) {
                return courseQuery.getItems();
            }

            @Override
            public int getTotal(CourseQuery courseQuery) {
                return courseQuery.getTotal();
            }

            @Override
            public Observable<CourseQuery> getQueyObservable() {
                // Local source, used by the util's query().
                return CourseQueryStore.get().query();
            }

            @Override
            public Observable<CourseQuery> getRequestObservable(int offset, int limit) {
                // Network source; the util supplies offset and limit.
                return CourseQueryStore.get().network(offset, limit);
            }

            @Override
            public CourseQuery mapObservableT(CourseQuery courseQuery) {
                return courseQuery;
            }
        };

    }

    private void initListener() {

    }

    /**
     * The refresh and state views are attached before the loads start, so those loads can update
     * them.
     */
    private void setView() {
        mRefreshAndLoadMoreUtil.setRefreshView(mSrlCourseList);
        mRefreshAndLoadMoreUtil.setCommonStateView(mCommonState);
        mRefreshAndLoadMoreUtil.query();
        mRefreshAndLoadMoreUtil.requestRefresh();
    }

}
