/*
 * Shows three sample list screens as swipeable tabs. initView binds a ViewPager to a TabLayout,
 * and the inner adapter builds a period, ability or PK list fragment for positions 0, 1 and 2,
 * with matching tab titles.
 */
package com.nd.ele.android.exp.main.sample;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.ability.vp.sample.AbilitySampleListFragment;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.main.base.MainBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.sample.PeriodSampleListFragment;
import com.nd.ele.android.exp.pk.vp.sample.PkSampleListFragment;

/**
 * 测试页面入口
 */
public class MainSampleListContainerActivity extends MainBaseCompatActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Supplies the layout that must contain the tl_tab and vp_list views looked up in initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_main_sample_fragment_list_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        initView();
    }

    private void initView(){
        mTabLayout = (TabLayout) findView(R.id.tl_tab);
        mViewPager = (ViewPager) findView(R.id.vp_list);

        ContainerPagerAdapter pagerAdapter = new ContainerPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps both other pages alive from whichever page is
        // selected, so swiping does not rebuild a list fragment.
        mViewPager.setOffscreenPageLimit(2);

        // Called after setAdapter, so the tabs are created from the adapter's page count and its
        // getPageTitle strings.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private class ContainerPagerAdapter extends FragmentStatePagerAdapter {

        ContainerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The pager asks only for positions below getCount, 0 to 2, so the null starting value is
         * not returned. Case 2 needs no break because default does nothing.
         */
        @Override
        public Fragment getItem(int position) {
            BaseCoreFragment fragment = null;
            switch (position){
                case 0:
                    fragment = new PeriodSampleListFragment();
                    break;
                case 1:
                    fragment = new AbilitySampleListFragment();
                    break;
                case 2:
                    fragment = new PkSampleListFragment();
                default:break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle; raising it without adding a case
            // gives a null fragment and title for the new position.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position){
                case 0:
                    title = "Period";
                    break;
                case 1:
                    title = "Ability";
                    break;
                case 2:
                    title = "PK";
                default:break;
            }
            return title;
        }

    }

}
