/*
 * Supplies a ViewPager with tab fragments taken by position from a list the caller owns. Returning
 * POSITION_NONE from getItemPosition makes the pager drop and re-add its pages after
 * notifyDataSetChanged, so changes to the list show up.
 */
package com.nd.hy.android.elearning.mystudy.view.center.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nd.hy.android.elearning.mystudy.view.base.BaseStudyTabFragment;

import java.util.List;

/**
 * <p/>
 * 我的学习—全部：viewpager 适配器
 */
public class EleAllViewPagerAdapter extends FragmentStatePagerAdapter {


    private List<BaseStudyTabFragment> mTabItems;

    public EleAllViewPagerAdapter(FragmentManager fm, List<BaseStudyTabFragment> tabItems) {
        super(fm);
        mTabItems = tabItems;
    }

    @Override
    public Fragment getItem(int position) {
        return mTabItems.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a crash.
        return (mTabItems == null) ? 0 : mTabItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
