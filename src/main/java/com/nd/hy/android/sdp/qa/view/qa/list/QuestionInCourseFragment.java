/*
 * Lists a course's questions inside a swipe-to-refresh layout, under a toolbar titled with the
 * course name. afterCreate looks up the views, places a QaListFragment child into the list
 * container, and wires the two together in both directions. A swipe calls the child's refreshData,
 * and the child reports its loading state back through setRefresh and isRefreshing, which drive
 * the same spinner. The close icon finishes the hosting activity.
 */
package com.nd.hy.android.sdp.qa.view.qa.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;

/**
 * 课程进入提问列表页面
 */
public class QuestionInCourseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        QaListFragment.OnRefreshListener {

    private SwipeRefreshLayout mSrlQa;
    private FrameLayout mFlList;
    QaListFragment fragment;

    private TextView tvCenter;
    private ImageView ivCancle;
    /**
     * These keys match the ones written by the three-argument newInstance; context_id and
     * question_type are not written there.
     */
    @Restore("course_name")
    private String  targetName;
    @Restore("custom_id")
    private String  customId;
    @Restore("context_id")
    private String  contextId;
    @Restore("question_type")
    private int     questionType = 3;
    @Restore("biz_view")
    private String  bizView;

    public static QuestionInCourseFragment newInstance(String targetId, String targetName, String bizView) {
        QuestionInCourseFragment qaFragment = new QuestionInCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("custom_id", targetId);
        bundle.putString("course_name", targetName);
        bundle.putString("biz_view", bizView);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    /**
     * Creates the fragment without an arguments bundle.
     */
    public static QuestionInCourseFragment newInstance() {
        return new QuestionInCourseFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_course_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first, because initFragment and initEvent use mSrlQa, and so do the
        // child's later calls to setRefresh.
        initView();
        initFragment();
        initEvent();
    }

    private void initFragment() {
        // An existing child in fl_list, such as one the fragment manager restored, is reused
        // instead of being rebuilt, so its state is kept.
        fragment = (QaListFragment) getChildFragmentManager().findFragmentById(R.id.fl_list);
        if (fragment == null) {
            fragment = QaListFragment.newInstance(customId, questionType, bizView, true, 1, false);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fl_list, fragment).commit();
        // Lets the child list turn this fragment's spinner on and off and query it.
        fragment.setRefreshListener(this);
    }

    private void initEvent() {
        mSrlQa.setOnRefreshListener(this);
    }

    private void initView() {
        mSrlQa = (SwipeRefreshLayout) getView().findViewById(R.id.srl_main_qa);
        mFlList = (FrameLayout) getView().findViewById(R.id.fl_list);
        mSrlQa.setColorSchemeResources(R.color.color14);
        initToolBar();
    }

    private void initToolBar() {
        tvCenter = (TextView) getView().findViewById(R.id.ele_qa_tv_center);
        ivCancle = (ImageView) getView().findViewById(R.id.ele_qa_iv_cancel);
        tvCenter.setText(targetName);
        ivCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // fragment is null only until initFragment has run.
        if (fragment != null) {
            fragment.refreshData();
        }
    }

    @Override
    public void setRefresh(boolean isRefresh) {
        mSrlQa.setRefreshing(isRefresh);
    }

    @Override
    public boolean isRefreshing() {
        return mSrlQa.isRefreshing();
    }
}
