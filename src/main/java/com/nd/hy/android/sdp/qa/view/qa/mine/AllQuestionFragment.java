/*
 * Shows all questions for one target as a QaListFragment child inside a swipe-to-refresh layout.
 * afterCreate finds the views, attaches or reuses the child list, then registers the swipe
 * listener. A swipe calls the child's refreshData, and the child reports its loading state back
 * through setRefresh and isRefreshing, which drive the same spinner.
 */
package com.nd.hy.android.sdp.qa.view.qa.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.qa.list.QaListFragment;

/**
 * 全部提问分页页面
 */
public class AllQuestionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        QaListFragment.OnRefreshListener {

    private QaListFragment listFragment;
    private SwipeRefreshLayout mSrlQa;
    private FrameLayout mFlList;
    @Restore("target_id")
    private String targetId;
    @Restore("question_type")
    private int questionType = 3;
    @Restore("isAccepted")
    private Boolean isAccepted;

    public static AllQuestionFragment newInstance(String targetId,Boolean isAccepted) {
        AllQuestionFragment qaFragment = new AllQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);

        // The accepted filter key is only written when a filter is given, so a null filter leaves
        // no entry in the bundle.
        if (null != isAccepted){
            bundle.putBoolean("isAccepted",isAccepted);
        }

        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_all_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView assigns mSrlQa, which initEvent and the child's setRefresh callbacks depend on,
        // so it has to come first.
        initView();
        initFragment();
        initEvent();
    }

    /**
     * 远程请求数据
     */
    private void remoteData() {
        // The swipe listener is registered only after initFragment, so listFragment is already
        // assigned whenever this runs.
        listFragment.refreshData();
    }

    private void initFragment() {
        listFragment = (QaListFragment) getChildFragmentManager().findFragmentById(R.id.fl_list);
        if (listFragment == null) {
            // The question type is passed as the constant 3 here, not taken from the questionType
            // field.
            listFragment = QaListFragment.newInstance(targetId, 3,null, true, 1,false);
            // The filter is applied only to a newly created child; a reused child keeps whatever
            // filter it already holds.
            listFragment.setAccepted(isAccepted);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fl_list, listFragment).commit();
        listFragment.setRefreshListener(this);
    }

    private void initEvent() {
        mSrlQa.setOnRefreshListener(this);
    }

    private void initView() {
        mSrlQa = (SwipeRefreshLayout) getView().findViewById(R.id.srl_all_qa);
        mFlList = (FrameLayout) getView().findViewById(R.id.fl_list);
        mSrlQa.setColorSchemeResources(R.color.color14);
    }

    @Override
    public void onRefresh() {
        remoteData();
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
