package com.nd.hy.android.enroll.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the verification history, one fragment per tab. New tab items change the titles;
 * the fragments made for a tab stay.
 */
public class VerificationHistoryPagerAdapter extends FragmentPagerAdapter {

    private List<VerificationHistoryTabItem> mTabItems;

    public VerificationHistoryPagerAdapter(FragmentManager fragmentManager, List<VerificationHistoryTabItem> tabItems) {
        super(fragmentManager);
        mTabItems = tabItems;
    }

    public void setTabItems(List<VerificationHistoryTabItem> tabItems) {
        mTabItems = tabItems;
    }

    @Override
    public Fragment getItem(int position) {
        VerificationHistoryTabItem tabItem = mTabItems.get(position);
        try {
            Fragment fragment = tabItem.getFragmentClass().newInstance();
            fragment.setArguments(tabItem.getArguments());
            return fragment;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getCount() {
        return mTabItems == null ? 0 : mTabItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabItems.get(position).getTitle();
    }
}
