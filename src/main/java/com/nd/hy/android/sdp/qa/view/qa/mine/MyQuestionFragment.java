/*
 * Hosts a QaListFragment inside a swipe-to-refresh layout for the given target id, built with this
 * screen's own fixed options. afterCreate wires it up in order: initView caches the views,
 * initFragment attaches or reuses the list, and initEvent hooks up the swipe. A pull reloads the
 * list through refreshData. The list shows and hides the spinner through setRefresh and reads its
 * state through isRefreshing.
 */
package com.nd.hy.android.sdp.qa.view.qa.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.qa.list.QaListFragment;

public class MyQuestionFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, QaListFragment.OnRefreshListener {

    /**
     * Read from the "target_id" key that newInstance writes into the arguments bundle.
     */
    @Restore("target_id")
    private String targetId;

    private SwipeRefreshLayout mSrlQa;
    private FrameLayout mFlList;
    private QaListFragment listFragment;
    private Boolean isAccepted;

    public static MyQuestionFragment newInstance(String targetId) {
        MyQuestionFragment qaFragment = new MyQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_my_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initFragment();
        initEvent();
    }

    /**
     * 重新拉取数据
     */
    private void remoteData() {
        listFragment.refreshData();
    }

    /**
     * 初始化 QaListFragment
     */
    private void initFragment() {
        // The existing child is looked up first so recreation does not stack a second list in
        // fl_list.
        listFragment = (QaListFragment) getChildFragmentManager().findFragmentById(R.id.fl_list);
        if (listFragment == null) {
            // These options differ from the followed-questions screen, which uses the same layout
            // and host logic.
            listFragment = QaListFragment.newInstance(targetId, 2, null, true, 4,true);
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_list, listFragment)
                .commit();

        // The callback goes to the instance actually shown, whether new or reused.
        listFragment.setRefreshListener(this);

    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mSrlQa.setOnRefreshListener(this);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Runs first in afterCreate, so mSrlQa is set before initEvent or any callback from the
        // list uses it.
        mSrlQa = (SwipeRefreshLayout) getView().findViewById(R.id.srl_main_qa);
        mFlList = (FrameLayout) getView().findViewById(R.id.fl_list);

        mSrlQa.setColorSchemeResources(R.color.color14);
    }

    @Override
    public void onRefresh() {
        // A pull delegates the reload to the list fragment.
        remoteData();
    }

    @Override
    public void setRefresh(boolean refresh) {
        // Used by the list fragment to turn the spinner on or off.
        mSrlQa.setRefreshing(refresh);
    }

    @Override
    public boolean isRefreshing() {
        return mSrlQa.isRefreshing();
    }
}
