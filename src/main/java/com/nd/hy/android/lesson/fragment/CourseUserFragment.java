/*
 * Shows a paged list of a course's users under a header with a back button. newInstance stores the
 * course id as an argument, which fills mCourseId. onFirstCreate binds the views, wires the back
 * button and attaches the refresh and state views to a RefreshAndLoadMoreUtil. It then runs a
 * cached query followed by a network refresh. The anonymous util subclass supplies the data: store
 * query and network observables keyed by course and user, the page total, and a converter to view
 * models.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.lesson.data.model.PagerResultCourseUserVo;
import com.nd.hy.android.lesson.data.store.PagerResultCourseUserVoStore;
import com.nd.hy.android.lesson.intermediary.CourseUserListIntermediary;
import com.nd.hy.android.lesson.model.CourseUserVM;
import com.nd.hy.android.lesson.model.converter.CourseUserConverter;
import com.nd.hy.android.lesson.utils.RefreshAndLoadMoreUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.lesson.view.CourseCommonHeaderView;

import java.util.List;

import rx.Observable;

/**
 * 课程用户
 */
public class CourseUserFragment extends BaseCourseFragment {

    private CommonStateView mCommonState;
    private SwipeRefreshLayout mSrlRefresh;
    private CourseCommonHeaderView mCchvHead;
    private RecyclerView mRvCourseUserList;

    private LinearLayoutManager mLinearLayoutManager;
    private CourseUserListIntermediary mCourseUserListIntermediary;
    private RefreshAndLoadMoreUtil<PagerResultCourseUserVo, List<CourseUserVM>> mRefreshAndLoadMoreUtil;

    @Restore("course_id")
    private String mCourseId;

    public static CourseUserFragment newInstance(String courseId) {
        Bundle args = new Bundle();
        // Uses the same "course_id" key that @Restore reads.
        args.putString("course_id", courseId);
        CourseUserFragment fragment = new CourseUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_course_user_list;
    }

    @Override
    protected void onFirstCreate(Bundle bundle) {
        initView();
        initListener();
        setView();
        // setView has already attached the refresh and state views, so query and requestRefresh
        // can report into them.
        if(mRefreshAndLoadMoreUtil != null) {
            mRefreshAndLoadMoreUtil.query();
            mRefreshAndLoadMoreUtil.requestRefresh();
        }
    }

    private void initView() {
        FragmentActivity ctx = getActivity();
        mCchvHead = (CourseCommonHeaderView) findViewCall(R.id.cchv_head);

        mSrlRefresh = (SwipeRefreshLayout) findViewCall(R.id.ele_swipe_refresh);
        mRvCourseUserList = (RecyclerView) findViewCall(R.id.ele_rv_course_user_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);

        // Setting the second empty tip to "" leaves only the no-learner message on the empty
        // screen.
        mCommonState.setEmptyTipString1(getString(R.string.e_lesson_no_learner));
        mCommonState.setEmptyTipString2("");

        mSrlRefresh.setVisibility(View.VISIBLE);
        mLinearLayoutManager = new LinearLayoutManager(ctx);

        mCourseUserListIntermediary = new CourseUserListIntermediary(ctx);
        // Page size is 20. The layout manager and intermediary are created just before this call
        // and handed to the util together with the list view.
        mRefreshAndLoadMoreUtil = new RefreshAndLoadMoreUtil<PagerResultCourseUserVo, List<CourseUserVM>>(ctx,
                mRvCourseUserList, mLinearLayoutManager, mCourseUserListIntermediary, 20) {
            @Override
            public List getItems(List<CourseUserVM> data) {
                return data;
            }

            @Override
            public int getTotal(PagerResultCourseUserVo data) {
                return data.getTotal();
            }

            @Override
            public Observable<PagerResultCourseUserVo> getQueyObservable() {
                // The cache and the network observables come from the same store, keyed by course
                // id, current user id and the same boolean, so both read the same entry.
                return PagerResultCourseUserVoStore.get(mCourseId, UCManagerUtil.getUserId(), true).query();
            }

            @Override
            public Observable<PagerResultCourseUserVo> getRequestObservable(int page, int pageSize) {
                // page and pageSize come from the util, which was given 20 as the page size.
                return PagerResultCourseUserVoStore.get(mCourseId, UCManagerUtil.getUserId(), true).network(page, pageSize);
            }

            @Override
            public List<CourseUserVM> mapObservableT(PagerResultCourseUserVo data) {
                // A new converter is created for each page to turn the raw result into view
                // models.
                return new CourseUserConverter().convertToList(data);
            }
        };
    }

    private void initListener() {
        mCchvHead.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void setView() {
        mCchvHead.setTitle(R.string.e_lesson_cs_course_user);
        mSrlRefresh.setColorSchemeResources(R.color.ele_lesson_refresh_color_scheme);
        // These attachments must come before the query calls in onFirstCreate so that loading
        // state and empty or fail states have somewhere to show.
        mRefreshAndLoadMoreUtil.setRefreshView(mSrlRefresh);
        mRefreshAndLoadMoreUtil.setCommonStateView(mCommonState);
    }
}
