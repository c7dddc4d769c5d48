package com.nd.hy.android.elearning.mystudy.view.mine;

import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.view.base.BaseStudyTabFragment;
import com.nd.hy.android.elearning.mystudy.widget.stateview.EleMyStudyCommonStateView;

/**
 * The subscriptions tab of "mine". The subscriptions are a React page of ele-subscription
 * (react://com.nd.sdp.component.ele-subscription/index), which my study names and does not list
 * itself: the tab shows its empty state.
 */
public class EleMySubscribeFragment extends BaseStudyTabFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_mine_tab_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        EleMyStudyCommonStateView stateView = findViewCall(R.id.ele_fl_common_state_learning);
        stateView.showEmpty();
    }
}
