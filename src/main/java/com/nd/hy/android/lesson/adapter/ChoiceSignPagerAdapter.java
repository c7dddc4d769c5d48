/*
 * Supplies a view pager with one ChoiceSignListFragment per screening item, and titles each page
 * with that item's name; the list comes in through setItems and is read directly at each position.
 */
package com.nd.hy.android.lesson.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.hy.android.lesson.data.serializable.OfflineCourseScreenItem;
import com.nd.hy.android.lesson.fragment.ChoiceSignListFragment;

import java.util.List;

/**
 * 签到课-签到选择页Adapter
 *
 */
public class ChoiceSignPagerAdapter extends FragmentPagerAdapter {

    private List<OfflineCourseScreenItem> items;

    public ChoiceSignPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        ChoiceSignListFragment fragment = new ChoiceSignListFragment();
        fragment.setOfflineCourseScreenItem(items.get(position));

        return fragment;
    }

    @Override
    public int getCount() {
        // A list that was never set yields zero pages, so the pager shows nothing until setItems
        // runs.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<OfflineCourseScreenItem> items) {
        this.items = items;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getName();
    }
}
