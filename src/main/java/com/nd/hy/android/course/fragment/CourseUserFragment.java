/*
 * Lists the learners of one course in a swipe-to-refresh RecyclerView, under a header whose back
 * button closes the host activity. Data comes from CourseUserDisplayStore through a
 * RefreshAndLoadMoreUtil. Each raw CourseUserDisplay is turned into CourseUserVM rows by
 * CourseUserConverter, while the total is read from the raw object. Unlike the note list, loading
 * happens once in afterCreate and not on resume.
 */
package com.nd.hy.android.course.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.course.intermediary.CourseUserListIntermediary;
import com.nd.hy.android.course.model.CourseUserVM;
import com.nd.hy.android.course.model.converter.CourseUserConverter;
import com.nd.hy.android.course.utils.RefreshAndLoadMoreUtil;
import com.nd.hy.android.course.view.CommonStateView;
import com.nd.hy.android.course.view.CourseCommonHeaderView;
import com.nd.hy.android.elearning.course.data.model.CourseUserDisplay;
import com.nd.hy.android.elearning.course.data.store.CourseUserDisplayStore;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

/**
 * 学习者列表Fragment
 */
public class CourseUserFragment extends BaseCourseFragment {

    /**
     * The key must equal the bundle key written in newInstance so the store lookups get this
     * course's id.
     */
    @Restore("course_id")
    private String mCourseId;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRvCourseUserList;
    private SwipeRefreshLayout mSrlRefresh;
    private CommonStateView mCommonState;
    private CourseCommonHeaderView mCchvHead;
    private CourseUserListIntermediary mCourseUserListIntermediary;

    private RefreshAndLoadMoreUtil mRefreshAndLoadMoreUtil;

    public CourseUserFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CourseUserFragment newInstance(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        CourseUserFragment fragment = new CourseUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_course_user_list;
    }

    /**
     * initView must run first, because it creates the header and helper that initListener and
     * setView use.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initListener();
        setView();

        // query runs before requestRefresh, so cached learners can appear while the network load
        // is pending.
        if (mRefreshAndLoadMoreUtil != null) {
            mRefreshAndLoadMoreUtil.query();
            mRefreshAndLoadMoreUtil.requestRefresh();
        }
    }

    private void initView() {
        FragmentActivity activity = getActivity();

        mCchvHead = (CourseCommonHeaderView) findViewCall(R.id.cchv_head);
        mSrlRefresh = (SwipeRefreshLayout) findViewCall(R.id.ele_swipe_refresh);
        mRvCourseUserList = (RecyclerView) findViewCall(R.id.ele_rv_course_user_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);
        // The empty state shows the no-learner text as its first line and clears the second line.
        mCommonState.setEmptyTipString1(getString(R.string.course_no_learner));
        mCommonState.setEmptyTipString2("");
        mSrlRefresh.setVisibility(View.VISIBLE);

        mLinearLayoutManager = new LinearLayoutManager(activity);
        mCourseUserListIntermediary = new CourseUserListIntermediary(activity);

        // The raw type is CourseUserDisplay and the mapped type is List<CourseUserVM>. The page
        // size is a literal 20, matching the note list's LIMIT.
        mRefreshAndLoadMoreUtil = new RefreshAndLoadMoreUtil<CourseUserDisplay, List<CourseUserVM>>
                (activity, mRvCourseUserList, mLinearLayoutManager, mCourseUserListIntermediary, 20) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List getItems(List<CourseUserVM> courseUserDisplay) {
                return courseUserDisplay;
            }

            // The count comes from the raw response, not from the converted list, so it can exceed
            // the rows loaded so far.
            @Override
            public int getTotal(CourseUserDisplay courseUserDisplay) {
                return courseUserDisplay.getTotal();
            }

            // The cached query takes only the course id, while network requests carry the helper's
            // offset and limit.
            @Override
            public Observable<CourseUserDisplay> getQueyObservable() {
                return CourseUserDisplayStore.get(mCourseId).query();
            }

            @Override
            public Observable<CourseUserDisplay> getRequestObservable(int offset, int limit) {
                return CourseUserDisplayStore.get(mCourseId).network(offset, limit);
            }

            @Override
            public List<CourseUserVM> mapObservableT(CourseUserDisplay courseUserDisplay) {
                // A new converter is created for each response.
                return new CourseUserConverter().convertToList(courseUserDisplay);
            }

        };
    }

    private void initListener() {
        mCchvHead.setBackOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void setView(){
        // 刷新框的颜色

        mCchvHead.setTitle(R.string.course_cs_course_user);

        // The colour scheme is set before the view is handed to the helper.
        mSrlRefresh.setColorSchemeResources(R.color.ele_cs_refresh_color_scheme);
        mRefreshAndLoadMoreUtil.setRefreshView(mSrlRefresh);
        mRefreshAndLoadMoreUtil.setCommonStateView(mCommonState);
    }
}
