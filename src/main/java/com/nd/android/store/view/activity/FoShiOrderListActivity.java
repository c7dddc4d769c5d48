package com.nd.android.store.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.android.store.view.activity.presenter.FoShiOrderListPresenter;
import com.nd.android.store.view.activity.view.FoShiOrderListView;
import com.nd.android.store.view.fragment.FoShiOrdersFragment;
import com.nd.app.factory.tbdx.R;

import java.util.HashMap;

/**
 * The Buddha shop's orders (the component's buddhaOrder page, written from its callers): all of
 * the user's Buddha orders in one list, with the unread feedback of each marked.
 */
public class FoShiOrderListActivity extends NewStoreBaseActivity implements FoShiOrderListView,
        FoShiOrdersFragment.ActivityCallBack {

    private static final int TYPE_ALL = 0;

    private final FoShiOrderListPresenter mPresenter = new FoShiOrderListPresenter();
    private FoShiOrdersFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the title bar (my orders, its back arrow closing the page) over the list, as the shop's other pages
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        page.addView(toolbar);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        page.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_order_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        mFragment = FoShiOrdersFragment.getInstance(TYPE_ALL);
        // the one page is the shown one (the fragment loads its orders once it is shown)
        mFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), mFragment).commitAllowingStateLoss();
        mPresenter.onViewAttach(this);
        mPresenter.getFoShiUnReadFeedbacks();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onViewDetach();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void updateRedDot(HashMap<String, String> map) {
        mFragment.updateRedDot(map);
    }

    @Override
    public void updateTabRedDot(String[] labels) {
        // one list of all orders: no tabs to mark
    }

    @Override
    public void showTabRedDot(int position) {
    }

    @Override
    public void hideTabRedDot(int position) {
    }

    @Override
    public void hideAllTabRedDot() {
    }

    @Override
    public void hasNoApplyFoShi() {
    }

    @Override
    public int getCurrentFragmentType() {
        return TYPE_ALL;
    }
}
