/*
 * Shows one course's notes as a paged, swipe-to-refresh list under a header. The back button
 * closes the host activity, and the right button, labelled with the add text, opens the course
 * note activity. afterCreate builds the views and a RefreshAndLoadMoreUtil that pages through
 * CourseSearchNoteStore, then wires the header and hands the refresh and state views to that
 * helper. mCourseId comes from the "course_id" argument written by newInstance. Every
 * onReadyResume asks the helper for a fresh load.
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
import com.nd.hy.android.course.intermediary.NoteListIntermediary;
import com.nd.hy.android.course.utils.CourseStartActivityUtil;
import com.nd.hy.android.course.utils.RefreshAndLoadMoreUtil;
import com.nd.hy.android.course.view.CommonStateView;
import com.nd.hy.android.course.view.CourseCommonHeaderView;
import com.nd.hy.android.elearning.course.data.model.PagerResult;
import com.nd.hy.android.elearning.course.data.store.CourseSearchNoteStore;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

/**
 * 电子学习活动笔记列表页
 */
public class CourseNoteListFragment extends BaseCourseFragment {

    /**
     * Page size used twice: for the first-page cache query and as the page size the helper passes
     * back through getRequestObservable.
     */
    public static final int LIMIT = 20;

    private CommonStateView mCommonState;
    private RecyclerView mRvNoteList;
    private SwipeRefreshLayout mSrlNoteList;
    private LinearLayoutManager mLinearLayoutManager;
    private NoteListIntermediary mNoteListIntermediary;
    /**
     * The key must equal the bundle key written in newInstance, or mCourseId is not filled from
     * the arguments.
     */
    @Restore("course_id")
    private String mCourseId;
    private CourseCommonHeaderView mCchvHead;

    private RefreshAndLoadMoreUtil mRefreshAndLoadMoreUtil;

    public CourseNoteListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CourseNoteListFragment newInstance(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        CourseNoteListFragment fragment = new CourseNoteListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The list reloads on every resume, so notes added in the note activity show up on return. The
     * null check skips the reload when afterCreate has not built the helper yet.
     */
    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        if (mRefreshAndLoadMoreUtil != null) {
            mRefreshAndLoadMoreUtil.requestRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_note_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: initView creates mCchvHead and the helper, which initListener and
        // setView then dereference.
        initView();
        initListener();
        setView();
    }

    private void initView() {
        FragmentActivity activity = getActivity();

        mCchvHead = (CourseCommonHeaderView) findViewCall(R.id.e_course_head);
        mSrlNoteList = (SwipeRefreshLayout) findViewCall(R.id.e_course_note_srl);
        mRvNoteList = (RecyclerView) findViewCall(R.id.e_course_note_list);
        mCommonState = (CommonStateView) findViewCall(R.id.e_course_common_state);
        mLinearLayoutManager = new LinearLayoutManager(activity);

        // mCourseId is read here, so it must already have been restored from the arguments.
        mNoteListIntermediary = new NoteListIntermediary(activity,mCourseId);

        mSrlNoteList.setVisibility(View.VISIBLE);

        // Both type parameters are PagerResult because mapObservableT passes the response through
        // unchanged. getItems and getTotal read the list and the overall count straight from it.
        mRefreshAndLoadMoreUtil = new RefreshAndLoadMoreUtil<PagerResult, PagerResult>
                (activity, mRvNoteList, mLinearLayoutManager, mNoteListIntermediary, LIMIT) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List getItems(PagerResult pagerResult) {
                return pagerResult.getItems();
            }

            @Override
            public int getTotal(PagerResult pagerResult) {
                return pagerResult.getTotal();
            }

            // The cached query always covers the first page (offset 0, LIMIT rows). Later pages
            // come only from getRequestObservable, with the offset and limit the helper supplies.
            @Override
            public Observable<PagerResult> getQueyObservable() {
                return CourseSearchNoteStore.get(mCourseId, 0, LIMIT).query();
            }

            @Override
            public Observable<PagerResult> getRequestObservable(int offset, int limit) {
                return CourseSearchNoteStore.get(mCourseId, offset, limit).network();
            }

            @Override
            public PagerResult mapObservableT(PagerResult pagerResult) {
                return pagerResult;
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
                finish();
            }
        });

        mCchvHead.setRightOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // mCourseId is passed on so the note activity opens for the same course.
                CourseStartActivityUtil.startCourseNoteActivity(getActivity(), mCourseId);
            }
        });
    }

    /**
     * This runs after initView, because it configures the header and the helper created there.
     */
    private void setView(){
        mCchvHead.setTitle(R.string.course_notes);
        mCchvHead.setRightText(R.string.ele_course_add);

        mRefreshAndLoadMoreUtil.setRefreshView(mSrlNoteList);
        mRefreshAndLoadMoreUtil.setCommonStateView(mCommonState);
    }

    private void finish() {
        getActivity().finish();
    }
}
