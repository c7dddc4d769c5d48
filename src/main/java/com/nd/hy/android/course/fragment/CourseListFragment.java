/*
 * Shows a paged, pull-to-refresh list of courses, with no arguments or filters. afterCreate builds
 * a RefreshAndLoadMoreUtil over CourseQueryStore with a page size of 20. setView then attaches the
 * refresh and state views, loads stored data with query and starts a network refresh. CourseQuery
 * serves as both the raw page and the mapped result, so no conversion step sits between the store
 * and the adapter.
 */
package com.nd.hy.android.course.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.course.intermediary.CourseListIntermediary;
import com.nd.hy.android.course.utils.RefreshAndLoadMoreUtil;
import com.nd.hy.android.course.view.CommonStateView;
import com.nd.hy.android.elearning.course.data.model.CourseQuery;
import com.nd.hy.android.elearning.course.data.store.CourseQueryStore;

import java.util.List;

import rx.Observable;

/**
 * 课程列表
 */
public class CourseListFragment extends BaseCourseFragment {

    private SwipeRefreshLayout mSrlCourseList;
    private LinearLayoutManager mRankLayoutManager;
    private RecyclerView mRvCourseList;
    private CourseListIntermediary mCourseListIntermediary;
    private CommonStateView mCommonState;
    private RefreshAndLoadMoreUtil mRefreshAndLoadMoreUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_course_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initListener();
        setView();
    }

    private void initView() {
        final FragmentActivity activity = getActivity();
        mSrlCourseList = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_course_list);
        mRvCourseList = (RecyclerView) findViewCall(R.id.ele_rv_course_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);
        mRankLayoutManager = new LinearLayoutManager(activity);
        mCourseListIntermediary = new CourseListIntermediary(activity);
        mSrlCourseList.setVisibility(View.VISIBLE);

        // Both type parameters are CourseQuery: mapObservableT passes the page through unchanged,
        // getItems pulls the rows out of it, and getTotal gives the full count the helper uses for
        // paging.
        mRefreshAndLoadMoreUtil = new RefreshAndLoadMoreUtil<CourseQuery, CourseQuery>(activity, mRvCourseList, mRankLayoutManager, mCourseListIntermediary, 20) {
            @Override
            public List getItems(CourseQuery courseExamVMs) {
                return courseExamVMs.getItems();
            }

            @Override
            public int getTotal(CourseQuery courseExam) {
                return courseExam.getTotal();
            }

            @Override
            public Observable<CourseQuery> getQueyObservable() {
                return CourseQueryStore.get().query();
            }

            @Override
            public Observable<CourseQuery> getRequestObservable(int offset, int limit) {
                // The store takes no course or user key; only the offset and limit supplied by the
                // helper vary between pages.
                return CourseQueryStore.get().network(offset, limit);
            }

            @Override
            public CourseQuery mapObservableT(CourseQuery courseExam) {
                return courseExam;
            }
        };
    }

    private void initListener() {

    }

    private void setView() {
        // Views are attached before any loading so results and the common state view are wired to
        // the helper first; stored data is queried before the network refresh.
        mRefreshAndLoadMoreUtil.setRefreshView(mSrlCourseList);
        mRefreshAndLoadMoreUtil.setCommonStateView(mCommonState);
        mRefreshAndLoadMoreUtil.query();
        mRefreshAndLoadMoreUtil.requestRefresh();
    }
}
