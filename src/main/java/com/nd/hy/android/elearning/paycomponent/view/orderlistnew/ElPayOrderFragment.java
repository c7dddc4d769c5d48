/*
 * Shows a tabbed screen of order lists: afterCreate finds the header, tab strip and pager in the
 * layout, fills the four tab titles, attaches a pager adapter holding four order list pages, then
 * sets the header title and back action. The tab strip gets its titles from the adapter, which
 * reads them from tbs, so the titles must be filled before the pager is set up.
 */
package com.nd.hy.android.elearning.paycomponent.view.orderlistnew;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.hy.android.elearning.paycomponent.widget.custom.FastClickUtils;
import com.nd.hy.android.elearning.paycomponent.widget.custom.SimpleHeader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表Fragment.
 */
public class ElPayOrderFragment extends BaseFragment {

    SimpleHeader mHeaderView;
    TabLayout mSlTab;
    ViewPager mViewpager;

    /**
     * Tab titles indexed by page position, read by getPageTitle; their order must match the page
     * order in OrderPagerAdapter.
     */
    String[] tbs;
    OrderPagerAdapter mOrderPagerAdapter;

    public ElPayOrderFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ElPayOrderFragment newInstance() {
        // The Bundle is empty, so the fragment needs no arguments.
        Bundle args = new Bundle();
        ElPayOrderFragment fragment = new ElPayOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_order_new;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Order matters: the later steps use the views found here, and initData must run before
        // initItemViewPager because the tab strip asks for page titles as it builds its tabs.
        initView();
        initData();
        initItemViewPager();
        bindListener();
    }

    private void initView() {
        mHeaderView = findViewCall(R.id.headerView);
        mSlTab = findViewCall(R.id.sl_tab);
        mViewpager = findViewCall(R.id.viewpager);

    }

    private void initData() {
        tbs = new String[4];
        tbs[0] = getString(R.string.el_payct_all_order);
        tbs[1] = getString(R.string.el_payct_pending_payment);
        tbs[2] = getString(R.string.el_payct_already_purchased);
        tbs[3] = getString(R.string.el_payct_closed_order);
    }


    private void initItemViewPager() {
        // The child fragment manager ties the page fragments to this fragment's own lifecycle.
        mOrderPagerAdapter = new OrderPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mOrderPagerAdapter);
        // Builds one tab per pager page, labelled through getPageTitle.
        mSlTab.setupWithViewPager(mViewpager);
    }

    private void bindListener() {
        mHeaderView.setCenterText(getString(R.string.el_payct_my_order));
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored so one tap closes the screen only once.
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // getActivity returns null once the fragment is detached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

    }

    class OrderPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Built once per adapter; getItem hands back these same instances.
         */
        List<BaseFragment> mContainerFragments = new ArrayList<>();

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
            // Page order all, waiting, purchased, cancelled lines up with tbs entries 0 to 3.
            mContainerFragments.add(ElPayOrderListFragment.newInstance(ElPayOrderListFragment.OrderType.ORDERALL));
            mContainerFragments.add(ElPayOrderListFragment.newInstance(ElPayOrderListFragment.OrderType.ORDERWAIT));
            mContainerFragments.add(ElPayOrderListFragment.newInstance(ElPayOrderListFragment.OrderType.ORDERPURCHASED));
            mContainerFragments.add(ElPayOrderListFragment.newInstance(ElPayOrderListFragment.OrderType.ORDERCANCEL));
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return mContainerFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged rebuilds
            // all pages through getItem.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tbs[position];
        }

        @Override
        public int getCount() {
            // Fixed at 4, which must equal both the list size and the tbs length; position 3 reads
            // tbs[3] and list entry 3.
            return 4;
        }
    }

}
